/*
 * Lets the user enter a custom price for one sale line and writes it directly onto the TableSale
 * passed in before notifying the listener. The price field is given the keyboard shortly after the
 * dialog is built. Confirm parses the text as a double, stores it with setCustomPrice, calls
 * onPriceChanged when a listener was given, and dismisses. Empty or unparsable text shows the
 * price-required toast and keeps the dialog open. Cancel calls onCancel when a listener exists and
 * dismisses, leaving the sale unchanged.
 */
package com.ellavio.mpos.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ellavio.mpos.entities.TableSale;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;

public class ChangePriceDialog extends BaseDialog {
    EditText priceInput;

    public ChangePriceDialog(Context context,
                             final TableSale tablesale,
                             final ChangePriceDialogListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.i0);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(false);

        priceInput = (EditText) findViewById(R.id.K1);

        TextView headingView = (TextView) findViewById(R.id.a4);
        headingView.setText(LanguageManager.getInstance().getChangePriceTitle());

        priceInput.setHint(LanguageManager.getInstance().getPriceHint());
        // The 100 ms delay lets the dialog window be shown before the keyboard is requested for
        // the field; a request made straight from the constructor may have no effect because the
        // view is not yet attached to a window.
        priceInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showKeyboard(priceInput);
            }
        }, 100);

        ((Button)findViewById(R.id.Q7)).setText(LanguageManager.getInstance().getOkText());
        ((Button)findViewById(R.id.C0)).setText(LanguageManager.getInstance().getCancelText());

        findViewById(R.id.Q7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or unparsable text is rejected here. The text is parsed as a double and stored on the
                // sale before the listener runs.
                if (priceInput.getText().toString().length() > 0) {
                    double price;
                    try {
                        // Double.parseDouble turns "12.5" into 12.5 and "1e2" into 100.0, while a
                        // comma decimal such as "12,5" throws and is rejected by the catch below.
                        price = Double.parseDouble(priceInput.getText().toString());
                    } catch (NumberFormatException e) {
                        Utils.showToast(LanguageManager.getInstance().getPriceRequiredMessage());
                        return;
                    }
                    tablesale.setCustomPrice(price);
                    if (listener != null) {
                        listener.onPriceChanged();
                    }
                    dismiss();
                } else {
                    Utils.showToast(LanguageManager.getInstance().getPriceRequiredMessage());
                }
            }
        });
        priceInput.addTextChangedListener(new CustomKeyListener());
        findViewById(R.id.C0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
    }

    public interface ChangePriceDialogListener {
        void onPriceChanged();

        void onCancel();
    }
}
