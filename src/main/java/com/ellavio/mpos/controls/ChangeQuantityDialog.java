/*
 * Edits the quantity of one sale line and returns the new value through a listener without
 * changing the sale itself. The field starts with the current quantity fully selected, and the
 * keyboard appears after a short delay. Confirm and the keyboard's done action both run
 * submitQuantity. submitQuantity rejects an empty or zero entry with a toast, and otherwise
 * reports the parsed integer and dismisses. This is the only dialog in this package that is
 * cancelable, so a back press closes it without calling onCancel.
 */
package com.ellavio.mpos.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ellavio.mpos.entities.TableSale;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.utils.CustomButton;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;

public class ChangeQuantityDialog extends BaseDialog implements View.OnClickListener {

    private ChangeQuantityListener listener;
    private EditText quantityInput;
    private CustomButton confirmButton, cancelButton;

    public ChangeQuantityDialog(Context context, TableSale sale, ChangeQuantityListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.j0);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        this.listener = listener;

        TextView tvItemDescription = (TextView) findViewById(R.id.G5);
        tvItemDescription.setText(LanguageManager.getInstance().getItemLabel() + ": " + sale.getDescription());

        quantityInput = (EditText) findViewById(R.id.w1);
        quantityInput.setText(String.valueOf(sale.getQuantity()));
        quantityInput.addTextChangedListener(new CustomKeyListener());
        // Selecting the whole text, such as "3" for a quantity of 3, means the first key typed
        // replaces it rather than appending to make "35".
        quantityInput.setSelection(0, quantityInput.getText().toString().length());


        confirmButton = (CustomButton) findViewById(R.id.Q7);
        cancelButton = (CustomButton) findViewById(R.id.C0);
        confirmButton.setText(LanguageManager.getInstance().getOkText());
        cancelButton.setText(LanguageManager.getInstance().getCancelText());
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        quantityInput.setOnEditorActionListener(new TextEditorListener(new TextEditorCallback() {
            @Override
            public void onNext() {

            }

            @Override
            public void onDone() {
                submitQuantity();
            }
        }));

        quantityInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showKeyboard(quantityInput);
            }
        }, 100);
    }

    /**
     * Zero is tested after parsing, so "0" and "00" are both rejected, while any other integer
     * such as "4" is passed to the listener as 4.
     */
    private void submitQuantity() {
        if (quantityInput.getText().length() == 0) {
            Utils.showToast(quantityInput.getContext().getResources().getString(R.string.W4));
            return;
        } else if (Integer.parseInt(quantityInput.getText().toString()) == 0) {
            Utils.showToast(quantityInput.getContext().getResources().getString(R.string.X4));
            return;
        }
        if (listener != null) {
            listener.onQuantityChanged(Integer.parseInt(quantityInput.getText().toString()));
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.Q7) {
            submitQuantity();
        } else if (id == R.id.C0) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        }
    }

    public interface ChangeQuantityListener {
        void onQuantityChanged(int quantity);

        void onCancel();
    }
}
