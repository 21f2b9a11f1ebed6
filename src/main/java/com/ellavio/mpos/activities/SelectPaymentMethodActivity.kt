/*
 * Lets the user switch payment methods on or off and pick a default from the ones that stay on.
 * onCreate reads Prefs to build the full method list and the enabled subset. It shows the full
 * list as checkbox rows and fills the default spinner with the enabled subset. The row adapter
 * calls back into onPaymentMethodChanged, which recomputes the subset and rebuilds the spinner.
 * setupPaymentMethods must run before the adapter is built, because allPaymentMethods is lateinit
 * and the adapter reads it.
 */
package com.ellavio.mpos.activities

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellavio.mpos.adapters.DefaultPaymentMethodListAdapter
import com.ellavio.mpos.adapters.PaymentMethodListAdapter
import com.ellavio.mpos.entities.PaymentMethods
import com.ellavio.mpos.interfaces.PaymentMethodClickListener
import com.ellavio.mpos.utils.Prefs
import com.ellavio.mpos.utils.Utils
import com.ellavio.mposapp.R
import com.ellavio.mposapp.databinding.ActivitySelectPaymentMethodBinding

class SelectPaymentMethodActivity : BaseActionbarActivity(), PaymentMethodClickListener {

    private lateinit var binding: ActivitySelectPaymentMethodBinding
    var selectedPaymentMethod: PaymentMethods? = null
    lateinit var allPaymentMethods: List<PaymentMethods>
    lateinit var selectedPaymentMethods: List<PaymentMethods>


    override fun onCreate(savedInstanceState: Bundle?) {
        Utils.setFullScreen(this, true)
        super.onCreate(savedInstanceState)
        binding = ActivitySelectPaymentMethodBinding.inflate(layoutInflater)
        setContentView(binding.root)
        WindowCompat.setDecorFitsSystemWindows(window, true)
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        insetsController.isAppearanceLightStatusBars = true
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            applySystemBarMargins(view, insets)
        }

        setupToolbar()
        setupPaymentMethods()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The rows get every method (minus the wallet when it is hidden), not only enabled ones,
        // so a disabled method can be checked again.
        binding.recyclerView.adapter = PaymentMethodListAdapter(this, allPaymentMethods, this)
        // Recomputes the enabled subset from allPaymentMethods and replaces the one built in
        // setupPaymentMethods; a hidden wallet stays out because allPaymentMethods no longer
        // contains it.
        refreshPaymentMethodList()
        binding.defaultPaymentMethodSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>, view: View?, position: Int, id: Long
            ) {
                // The cast holds because DefaultPaymentMethodListAdapter.getItem returns an
                // element of its PaymentMethods list.
                val paymentMethod = parent.adapter.getItem(position) as PaymentMethods
                selectedPaymentMethod = paymentMethod
                Prefs.putInt("default_payment_method", paymentMethod.id)
                // Stores the title resolved in the current locale, not the resource id.
                Prefs.putString("default_payment_method_name", getString(paymentMethod.title))
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }

    }

    /**
     * Sets the root's top and bottom margins to the system bar sizes; for example, a 24 px status
     * bar gives topMargin 24. Returning CONSUMED stops child views from receiving the same insets.
     */
    private fun applySystemBarMargins(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = bars.top
            bottomMargin = bars.bottom
        }

        return WindowInsetsCompat.CONSUMED
    }

    /**
     * A method with no stored flag counts as enabled, because the default is true. first() needs
     * at least one enabled method, and the row adapter refuses to uncheck the last one.
     */
    private fun refreshPaymentMethodList() {
        selectedPaymentMethods = allPaymentMethods.filter {
            Prefs.getBooleanOrDefault(it.prefName, true)
        }

        // Keeps the current default only if its id is still in the enabled subset. For example, if
        // the default was disabled, the first enabled method becomes the default.
        if (selectedPaymentMethod == null || selectedPaymentMethods.firstOrNull { it.id==selectedPaymentMethod!!.id} ==null) {
            selectedPaymentMethod = selectedPaymentMethods.first()
        }

        // A new adapter is built on each refresh, so the spinner always matches the current
        // subset.
        binding.defaultPaymentMethodSpinner.adapter = DefaultPaymentMethodListAdapter(this, selectedPaymentMethods)

        binding.defaultPaymentMethodSpinner.setSelection(
            selectedPaymentMethods.indexOf(selectedPaymentMethod)
        )
    }

    /**
     * A position of -1 only shows the required-method toast. Any other position rebuilds the
     * subset and the spinner.
     */
    override fun onPaymentMethodChanged(pos: Int, isSelected: Boolean) {
        if (pos != -1) {
            refreshPaymentMethodList()
        } else {
            Utils.showToast(getString(R.string.payment_method_required))
        }
    }

    private fun setupPaymentMethods() {
        allPaymentMethods = PaymentMethods.entries.map {
            it
        }

        // No stored default (the shop's common settings never set one) leaves it null, and
        // refreshPaymentMethodList takes the first enabled method. This runs before the wallet
        // check below, so it can still hold DIGITAL_WALLET until refreshPaymentMethodList replaces
        // it.
        selectedPaymentMethod = PaymentMethods.entries.firstOrNull {
            it.id ==  Prefs.getInt("default_payment_method")
        }

        selectedPaymentMethods = allPaymentMethods.filter {
            Prefs.getBooleanOrDefault(it.prefName, true)
        }

        // With the wallet setting off, the wallet is removed from both lists, so it is neither
        // listed nor offered as default. If it was the stored default, resetDefaultMethod is
        // called.
        if (!Prefs.getBoolean("setting_show_digital_wallet")) {
            allPaymentMethods = allPaymentMethods.filter {
                it.id != PaymentMethods.DIGITAL_WALLET.id
            }
            selectedPaymentMethods = selectedPaymentMethods.filter {
                it.id != PaymentMethods.DIGITAL_WALLET.id
            }
            if ((Prefs.getInt("default_payment_method")) == PaymentMethods.DIGITAL_WALLET.id) {
                PaymentMethods.resetDefaultMethod()
            }
        }
    }

    /**
     * The toolbar navigation icon and the separate backButton both lead to onBackPressed. The back
     * icon is tinted only when the drawable loads.
     */
    private fun setupToolbar() {
        with(binding.toolbarLayout) {
            toolbarTitle.text = getString(R.string.payment_methods_title)
            toolbarTitle.measure(0, 0)
            setSupportActionBar(toolbar)

            toolbar.setBackgroundColor(ContextCompat.getColor(this@SelectPaymentMethodActivity, R.color.toolbar_background))

            val backArrow = ContextCompat.getDrawable(this@SelectPaymentMethodActivity, R.drawable.ic_back)
            if (backArrow != null) {
                backArrow.setTint(ContextCompat.getColor(this@SelectPaymentMethodActivity, R.color.toolbar_icon_tint))
                toolbar.navigationIcon = backArrow
            }
            toolbar.setNavigationOnClickListener {
                onBackPressed()
            }


            backButton.setOnClickListener {
                onBackPressed()
            }
        }
    }
}
