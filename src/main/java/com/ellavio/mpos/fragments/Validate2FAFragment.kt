package com.ellavio.mpos.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ellavio.mpos.WaiterPadApplication
import com.ellavio.mpos.asynctasks.TwoFactorTasks
import com.ellavio.mpos.controls.CommonDialog
import com.ellavio.mpos.entities.TwoFAModel
import com.ellavio.mpos.entities.reqres.Configure2FARequest
import com.ellavio.mpos.entities.reqres.Validate2FARequest
import com.ellavio.mpos.managers.LanguageManager
import com.ellavio.mpos.managers.UserManager
import com.ellavio.mpos.utils.KotlinUtils
import com.ellavio.mpos.utils.Prefs
import com.ellavio.mpos.utils.Utils
import com.ellavio.mposapp.R
import com.ellavio.mposapp.databinding.FragmentValidateTwofaBinding

/**
 * The two-factor check after the PIN: the six digits of the authenticator app are sent with the
 * cashier and the stored setup key (rcx_unique_key); once the back office accepts them the host
 * goes on with the sign-in. A wrong code clears the fields.
 */
class Validate2FAFragment() : Fragment() {

    constructor(twoFAModel: TwoFAModel) : this() {
        arguments = Bundle().apply { putSerializable(TWO_FA_MODEL, twoFAModel) }
    }

    /** Kept in the arguments, so that a fragment that the system restores has it too. */
    private val twoFAModel get() = requireArguments().getSerializable(TWO_FA_MODEL) as TwoFAModel

    /** The screen that hosts the two-factor fragments in R.id.fragment_container. */
    interface Host {
        fun onTwoFactorPassed()
    }

    private lateinit var mBinding: FragmentValidateTwofaBinding
    private lateinit var inputs: List<EditText>

    private val handler = Handler(Looper.getMainLooper()) { msg -> onValidated(msg); true }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentValidateTwofaBinding.inflate(inflater, container, false)
        mBinding.toolbar.textView.text = getString(R.string.twofa_validate_title)
        inputs = listOf(mBinding.otpInput1, mBinding.otpInput2, mBinding.otpInput3,
            mBinding.otpInput4, mBinding.otpInput5, mBinding.otpInput6)
        KotlinUtils.setSafeClickListener(mBinding.toolbar.imageView) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        KotlinUtils.setSafeClickListener(mBinding.button) { validate() }
        return mBinding.root
    }

    private fun validate() {
        val code = inputs.joinToString("") { it.text.toString().trim() }
        if (code.length != inputs.size) {
            Utils.showToast(getString(R.string.twofa_invalid_code))
            return
        }
        val uniqueKey = Prefs.getDecryptedString("rcx_unique_key").ifEmpty { twoFAModel.uniqueKey }
        val request = Validate2FARequest(
            WaiterPadApplication.getServiceContext(),
            Validate2FARequest.Criteria(Prefs.getDecryptedString("selected_cashier"), uniqueKey, code)
        )
        TwoFactorTasks.validate(requireActivity(), handler, request)
    }

    private fun onValidated(msg: Message) {
        val answer = msg.obj as TwoFAModel?
        if (answer != null && answer.result) {
            val activity = requireActivity()
            activity.supportFragmentManager.beginTransaction().remove(this).commit()
            (activity as Host).onTwoFactorPassed()
        } else {
            inputs.forEach { it.setText("") }
            Utils.showToast(getString(R.string.twofa_invalid_code))
        }
    }

    companion object {
        internal const val TWO_FA_MODEL = "twoFAModel"

        /**
         * After the PIN of a cashier with two-factor sign-in: the check itself when the cashier has
         * set it up, otherwise a new setup from the back office first (Configure2FAFragment). The
         * activity implements Host.
         */
        @JvmStatic
        fun start(activity: FragmentActivity) {
            if (UserManager.getInstance().getWaiter().isIs2FAConfigured()) {
                show(activity, Validate2FAFragment(TwoFAModel()))
                return
            }
            val request = Configure2FARequest(
                WaiterPadApplication.getServiceContext(),
                Configure2FARequest.Criteria(Prefs.getDecryptedString("selected_cashier_name"), activity.getString(R.string.app_name))
            )
            TwoFactorTasks.configure(activity, Handler(Looper.getMainLooper()) { msg ->
                val setup = msg.obj as TwoFAModel?
                if (setup != null && setup.result) {
                    Prefs.putString("rcx_unique_key", setup.uniqueKey)
                    show(activity, Configure2FAFragment(setup))
                } else {
                    CommonDialog(activity, LanguageManager.getInstance().getAlertTitleText(),
                        setup?.errorCode ?: LanguageManager.getInstance().getErrorText(), null).show()
                }
                true
            }, request)
        }

        /** Shows the fragment over the screen, in its R.id.fragment_container (added on top when the layout has none). */
        private fun show(activity: FragmentActivity, fragment: Fragment) {
            if (activity.findViewById<View>(R.id.fragment_container) == null) {
                val host = FrameLayout(activity)
                host.id = R.id.fragment_container
                host.isClickable = true
                activity.addContentView(host, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            activity.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
        }
    }
}
