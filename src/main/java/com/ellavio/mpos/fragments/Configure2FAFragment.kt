/*
 * A fragment that takes a two-factor setup model from its arguments and, once its view is
 * inflated, sets the title and manual setup key, loads the QR image, and then tries to open an
 * authenticator app with a TOTP URI. Click handlers then navigate back, copy the key to the
 * clipboard, or replace this screen with the validation fragment, which gets the same model.
 */
package com.ellavio.mpos.fragments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.ellavio.mpos.entities.TwoFAModel
import com.ellavio.mpos.utils.KotlinUtils
import com.ellavio.mpos.utils.Prefs
import com.ellavio.mpos.utils.Utils
import com.ellavio.mposapp.R
import com.ellavio.mposapp.databinding.ConfigureTwofaBinding

/**
 * Shows the setup key and QR code from twoFAModel, then passes the same model on to the validation
 * screen.
 */
class Configure2FAFragment() : Fragment() {

    /**
     * Stores the model in the arguments, while the no-arg primary constructor lets Android
     * recreate the fragment.
     */
    constructor(twoFAModel: TwoFAModel) : this() {
        arguments = Bundle().apply { putSerializable(Validate2FAFragment.TWO_FA_MODEL, twoFAModel) }
    }

    /** Kept in the arguments, so that a fragment that the system restores has it too. */
    private val twoFAModel get() = requireArguments().getSerializable(Validate2FAFragment.TWO_FA_MODEL) as TwoFAModel

    private lateinit var mBinding: ConfigureTwofaBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = ConfigureTwofaBinding.inflate(inflater)
        populateSetupInfo()
        setListeners()
        return mBinding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun populateSetupInfo() {
        mBinding.layoutHeader.tvTitle.text = getString(R.string.title_configure_2fa)
        mBinding.tvSetupKey.text = twoFAModel.twoFASetupCode.manualEntryKey
        // Memory and disk caching are both skipped, so the QR image is fetched again each time the
        // view is created.
        Glide.with(requireContext())
            .load(twoFAModel.twoFASetupCode.qrCodeSetupImageUrl)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .apply(RequestOptions.noTransformation())
            .into(mBinding.ivQrCode)

        // Runs on every view creation, not just once for each fragment instance.
        launchAuthenticatorApp()
    }


    private fun setListeners() {
        KotlinUtils.setSafeClickListener(mBinding.layoutHeader.btnNavBack) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        KotlinUtils.setSafeClickListener(mBinding.btnCopyAuthCode) {
            val clipboardManager = ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java)
            val clip = ClipData.newPlainText("2FA code", twoFAModel.twoFASetupCode.manualEntryKey)
            clipboardManager?.setPrimaryClip(clip)
            // The toast appears only up to API 32, because from API 33 the system shows its own
            // copy confirmation.
            if (Build.VERSION.SDK_INT <= 32)
                Utils.showToast("Copied to clipboard.")
        }
        KotlinUtils.setSafeClickListener(mBinding.btnNext) {
            // No back-stack entry is added, so pressing back on the validation screen does not
            // return here.
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, Validate2FAFragment(twoFAModel))
                .commit()
        }
    }

    // Opens an installed authenticator app with the TOTP setup URI, if one can handle it
    private fun launchAuthenticatorApp(){

        // The label joins the issuer with the decrypted selected cashier name, and the secret is
        // the same manual entry key shown on screen.
        val authenticatorAppDeeplink = "otpauth://totp/ExampleIssuer:${Prefs.getDecryptedString("selected_cashier_name")}?secret=${twoFAModel.twoFASetupCode.manualEntryKey}&issuer=ExampleIssuer"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(authenticatorAppDeeplink))

        requireActivity().runOnUiThread {
            // resolveActivity returns null when no installed app handles the URI, so the launch is
            // skipped instead of throwing ActivityNotFoundException.
            if (intent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(intent)
            }
        }
    }
}
