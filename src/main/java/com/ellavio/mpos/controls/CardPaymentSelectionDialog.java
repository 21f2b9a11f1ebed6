/*
 * Lists the order's payment methods and reports the one the user picks. The adapter is built from
 * OrderManager's payment methods, starts with the caller's current method selected and tracks
 * later taps. Confirm reads that selection back from the adapter, passes it to the listener and
 * dismisses. Cancel calls onCancel and dismisses. Back presses and outside taps cannot close the
 * dialog.
 */
package com.ellavio.mpos.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellavio.mpos.adapters.CardPaymentSelectionAdapter;
import com.ellavio.mpos.entities.PaymentMethod;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.utils.CustomButton;
import com.ellavio.mposapp.R;

public class CardPaymentSelectionDialog extends BaseDialog implements View.OnClickListener {

    private CardPaymentSelectionListener listener;
    /**
     * The adapter holds the selection state that onClick reads back, so it is kept as a field
     * while the buttons stay local variables.
     */
    private final CardPaymentSelectionAdapter adapter;

    public CardPaymentSelectionDialog(Context context, PaymentMethod selectedPaymentMethod, CardPaymentSelectionListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.e0);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        this.listener = listener;

        CustomButton confirmButton = (CustomButton) findViewById(R.id.Q7);
        CustomButton cancelButton = (CustomButton) findViewById(R.id.C0);
        RecyclerView cardPaymentMethodList = (RecyclerView) findViewById(R.id.P9);
        confirmButton.setText(LanguageManager.getInstance().getOkText());
        cancelButton.setText(LanguageManager.getInstance().getCancelText());
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // A RecyclerView draws nothing without a layout manager; a LinearLayoutManager built with
        // only a context lays the methods out as a vertical single-column list.
        cardPaymentMethodList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CardPaymentSelectionAdapter(selectedPaymentMethod , OrderManager.getInstance().getPaymentMethods());
        cardPaymentMethodList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.Q7) {
            listener.onPaymentMethodSelected(adapter.getSelectedPaymentMethod());
            dismiss();
        } else if (id == R.id.C0) {
            listener.onCancel();
            dismiss();
        }
    }

    public interface CardPaymentSelectionListener {
        void onPaymentMethodSelected(PaymentMethod selectedPaymentMethod);

        void onCancel();
    }
}
