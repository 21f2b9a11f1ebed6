/*
 * Asks the user to choose a cashier from a spinner and type a PIN, then passes the cashier's id
 * and the PIN to a listener. A LoginCashierAdapter in dialog mode fills the spinner. Each spinner
 * selection updates selectedCashier and clears the PIN field, so a PIN typed for one cashier is
 * not carried over to another. Confirm refuses an empty PIN with an alert and keeps the dialog
 * open; otherwise it reports and dismisses. Cancel calls onCancel and dismisses.
 */
package com.ellavio.mpos.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.ellavio.mpos.adapters.LoginCashierAdapter;
import com.ellavio.mpos.entities.CashierCollection;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.utils.CustomButton;
import com.ellavio.mpos.utils.CustomEditText;
import com.ellavio.mposapp.R;

import java.util.List;

public class CashierSelectionDialog extends BaseDialog implements View.OnClickListener {

    private final Context context;
    private CashierSelectionDialogListener listener;
    private CustomButton confirmButton, cancelButton;
    private Spinner cashierSpinner;
    private CustomEditText inputField;
    private List cashiers;
    /**
     * Set by the spinner's selection callback and read by onClick, which takes its id when the
     * user confirms.
     */
    private CashierCollection selectedCashier;
    private LoginCashierAdapter cashierAdapter;

    public CashierSelectionDialog(Context context, List cashiers, CashierSelectionDialog.CashierSelectionDialogListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.f0);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        this.context = context;
        this.listener = listener;
        this.cashiers = cashiers;

        confirmButton = (CustomButton) findViewById(R.id.Q7);
        cancelButton = (CustomButton) findViewById(R.id.C0);
        cashierSpinner = (Spinner) findViewById(R.id.la);
        inputField = (CustomEditText) findViewById(R.id.x1);
        confirmButton.setText(LanguageManager.getInstance().getOkText());
        cancelButton.setText(LanguageManager.getInstance().getCancelText());
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        cashierAdapter = new LoginCashierAdapter(context, R.layout.U1, cashiers);
        cashierAdapter.setDialogMode(true);
        cashierSpinner.setAdapter(cashierAdapter);
        // A Spinner with items normally calls onItemSelected for its initial item once it is laid
        // out, as well as on user changes, so selectedCashier usually gets a value without any
        // user action.
        cashierSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                selectedCashier = cashierAdapter.getItem(position);
                // When the adapter returns no item for the position, the PIN field is left as it
                // is.
                if (selectedCashier == null) return;
                inputField.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.Q7) {
            // Only emptiness is checked here. The PIN is not verified in this dialog, and the
            // listener receives it exactly as typed. The CommonDialog alert opens over this
            // dialog, which stays open for another try.
            if (inputField.getText().length() <= 0) {
                CommonDialog dialog = new CommonDialog(context, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getEnterPinMessage(), null);
                dialog.show();
                return;
            }
            listener.onCashierSelected(selectedCashier.getId(), inputField.getText().toString());
            dismiss();
        } else if (id == R.id.C0) {
            listener.onCancel();
            dismiss();
        }
    }

    public interface CashierSelectionDialogListener {
        void onCashierSelected(String cashierId, String pin);

        void onCancel();
    }
}
