/*
 * Shows one checkbox row per payment method. Each checkbox is read from and written to Prefs under
 * the method's prefName, and a missing value means enabled. Each accepted change also updates the
 * "selected_payment_methods" list of method titles, then notifies the PaymentMethodClickListener.
 * Unchecking the last enabled method is refused.
 */
package com.ellavio.mpos.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.ellavio.mpos.WaiterPadApplication
import com.ellavio.mpos.entities.PaymentMethods
import com.ellavio.mpos.interfaces.PaymentMethodClickListener
import com.ellavio.mpos.utils.Prefs
import com.ellavio.mpos.utils.Utils
import com.ellavio.mposapp.R
import com.ellavio.mposapp.databinding.ItemPaymentMethodBinding

class PaymentMethodListAdapter(
    private val context: Activity,
    val list: List<PaymentMethods>,
    private val itemClick: PaymentMethodClickListener
) :
    RecyclerView.Adapter<PaymentMethodListAdapter.PaymentMethodHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentMethodHolder {
        return PaymentMethodHolder(
            ItemPaymentMethodBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: PaymentMethodHolder, position: Int) {
        val paymentMethod = list[position]
        holder.binding.textView2.text = WaiterPadApplication.getResourceString(paymentMethod.title)
        val checkbox = holder.binding.checkBox
        checkbox.setVisibility(View.VISIBLE)
        // The old listener is removed before isChecked is set, so binding a recycled row cannot
        // fire handleCheckChanged and write Prefs.
        checkbox.setOnCheckedChangeListener(null)
        checkbox.isChecked = Prefs.getBooleanOrDefault(paymentMethod.prefName, true)
        checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
            handleCheckChanged(position, buttonView, isChecked)
        }
        // A tap anywhere on the row goes through performClick, so it follows the same check and
        // refusal path as tapping the box.
        holder.binding.root.setOnClickListener { view ->
            handleRowClick(holder, view)
        }
    }

    private fun handleCheckChanged(
        position: Int,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // The count is taken before Prefs is updated, so it includes the method being unchecked.
        // With two enabled, unchecking one gives a count of 2 and is allowed; with one enabled,
        // the count is 1 and the uncheck is blocked.
        if (!isChecked) {
            // At least one payment method must stay enabled
            var enabledCount = 0
            for (method in list) {
                if (Prefs.getBooleanOrDefault(method.prefName, true)) {
                    enabledCount++
                }
            }
            if (enabledCount == 1) {
                Utils.showToast(WaiterPadApplication.getResourceString(R.string.payment_method_required))
                // The listener is still attached here, so restoring the check runs
                // handleCheckChanged again with true. That rewrites true and also calls
                // onPaymentMethodChanged.
                buttonView.isChecked = true
                return
            }
        }
        updateSelection(position, isChecked)
    }

    private fun handleRowClick(holder: PaymentMethodHolder, view: View) {
        holder.binding.checkBox.performClick()
    }

    // Handle checkbox selection
    private fun updateSelection(position: Int, isChecked: Boolean) {
        Prefs.putBoolean(list[position].prefName, isChecked)
        val selectedPaymentMethods: MutableList<String?> =
            Prefs.getStringList("selected_payment_methods")
        val methodName = context.getString(list[position].title)
        if (isChecked && !selectedPaymentMethods.contains(methodName)) {
            selectedPaymentMethods.add(methodName)
        } else if (!isChecked) {
            selectedPaymentMethods.remove(methodName)
        }
        Prefs.putStringList("selected_payment_methods", selectedPaymentMethods)
        // The activity reacts by rebuilding its enabled subset and the default spinner.
        itemClick.onPaymentMethodChanged(position, isChecked)
    }

    class PaymentMethodHolder(val binding: ItemPaymentMethodBinding) :
        RecyclerView.ViewHolder(binding.root)
}
