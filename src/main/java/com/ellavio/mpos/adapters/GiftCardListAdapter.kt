/*
 * Lists gift cards, showing each card's number and remaining amount. Tapping textView3 opens a
 * confirm dialog. Only Confirm passes the card's number to GiftCardClickListener; Cancel does
 * nothing. The list is fixed at construction, and no notify calls are made.
 */
package com.ellavio.mpos.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellavio.mpos.controls.CommonConfirmDialog
import com.ellavio.mpos.entities.AdditionalDiscount
import com.ellavio.mpos.managers.LanguageManager
import com.ellavio.mpos.utils.Utils
import com.ellavio.mposapp.R
import com.ellavio.mposapp.databinding.ItemGiftCardBinding

class GiftCardListAdapter(
    private val context: Activity,
    private val additionalDiscountList: List<AdditionalDiscount>,
    private val giftCardClickListener: GiftCardClickListener
) :
    RecyclerView.Adapter<GiftCardListAdapter.GiftCardHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftCardHolder {
        return GiftCardHolder(
            ItemGiftCardBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return additionalDiscountList.size
    }

    override fun onBindViewHolder(holder: GiftCardHolder, position: Int) {
        val additionalDiscount = additionalDiscountList[position]
        holder.binding.textView1.text = additionalDiscount.number
        // The remaining amount is converted to Double before Utils.formatAmount formats it. The
        // label comes from LanguageManager rather than a string resource.
        holder.binding.textView2.text = "${LanguageManager.getInstance().getRemainingAmountLabel()} ${Utils.formatAmount(additionalDiscount.remainingAmount.toDouble())}"
        // The listener is set again on every bind, so a recycled holder opens the dialog for its
        // current card.
        holder.binding.textView3.setOnClickListener {
            showGiftCardConfirmDialog(additionalDiscount, it)
        }
    }

    private fun showGiftCardConfirmDialog(
        discount: AdditionalDiscount,
        it: View?
    ) {
        CommonConfirmDialog(context)
            .setTitleText(LanguageManager.getInstance().getGiftCardTitle())
            .setMessageText(context.getString(R.string.gift_card_dialog_message))
            .setPositiveButtonText(context.getString(R.string.dialog_confirm))
            .setNegativeButtonText(context.getString(R.string.dialog_cancel))
            .setListener(object :CommonConfirmDialog.CommonConfirmDialogListener{
                override fun onCancel() {

                }

                override fun onConfirm() {
                    giftCardClickListener.onGiftCardClicked(discount.number)
                }
            })
            .show()
    }

    /**
     * The callback receives the card's number string, which is the value passed from onConfirm.
     */
    interface GiftCardClickListener {
        fun onGiftCardClicked(giftCardId: String)
    }

    /**
     * Only holds the row binding for onBindViewHolder.
     */
    class GiftCardHolder(val binding: ItemGiftCardBinding) :
        RecyclerView.ViewHolder(binding.root) {

    }
}
