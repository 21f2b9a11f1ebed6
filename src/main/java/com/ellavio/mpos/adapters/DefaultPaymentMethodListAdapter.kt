/*
 * Fills the default payment method spinner with the title of each method it is given. It reuses
 * the checkbox row layout but hides the checkbox. Item ids are just positions.
 */
package com.ellavio.mpos.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.ellavio.mpos.WaiterPadApplication
import com.ellavio.mpos.entities.PaymentMethods
import com.ellavio.mposapp.databinding.ItemPaymentMethodBinding

class DefaultPaymentMethodListAdapter(
    val context: Activity,
    var filteredMethodList: List<PaymentMethods>
) : BaseAdapter() {

    private val layoutInflater: LayoutInflater
    init {
        layoutInflater = LayoutInflater.from(context)
    }

    override fun getCount(): Int {
        return filteredMethodList.size
    }

    override fun getItem(position: Int): Any {
        return filteredMethodList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val binding: ItemPaymentMethodBinding
        val view: View
        // A new row stores its binding in the view tag, and a recycled row reads the binding back
        // from that tag, so each row is inflated once.
        if (convertView == null) {
            binding = ItemPaymentMethodBinding.inflate(layoutInflater,parent,false)
            view = binding.root
            view.tag = binding
        }else{
            view = convertView
            binding = convertView.tag as ItemPaymentMethodBinding
        }
        val paymentMethod = filteredMethodList[position]
        binding.textView2.text = WaiterPadApplication.getResourceString(paymentMethod.title)
        // The checkbox is hidden on every call, because the layout is shared with the checkbox
        // list, where it is shown.
        binding.checkBox.visibility  = View.GONE
        return view
    }
}
