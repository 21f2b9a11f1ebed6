/*
 * Starts a shift with an opening amount and shows the current user's name. Confirm and the
 * keyboard's done action both call submit. submit parses the amount as a double, passes it to
 * onShiftStarted and dismisses. Blank or non-numeric input shows a toast and keeps the dialog
 * open. Cancel calls onCancelled and then dismisses. The listener is used without null checks, so
 * it must be non-null.
 */
package com.ellavio.mpos.controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.UserManager;
import com.ellavio.mpos.utils.CustomButton;
import com.ellavio.mpos.utils.CustomEditText;
import com.ellavio.mpos.utils.CustomTextView;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;

public class StartNewShiftDialog extends BaseDialog implements View.OnClickListener {

    public interface StartNewShiftDialogListener {
        void onCancelled();

        void onShiftStarted(double amount);
    }

    private StartNewShiftDialogListener listener;


    private CustomButton confirmButton;
    private CustomButton cancelButton;
    private CustomEditText amountInput;

    public StartNewShiftDialog(Context context, StartNewShiftDialogListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.I0);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);

        this.listener = listener;

        ((CustomTextView) findViewById(R.id.n4)).setText(LanguageManager.getInstance().getUserLabelText() + ": " + UserManager.getInstance().getUserName());

        confirmButton = (CustomButton) findViewById(R.id.Q7);
        confirmButton.setText(LanguageManager.getInstance().getStartShiftText());
        confirmButton.setOnClickListener(this);
        cancelButton = (CustomButton) findViewById(R.id.C0);
        cancelButton.setText(LanguageManager.getInstance().getCancelText());
        cancelButton.setOnClickListener(this);

        amountInput = (CustomEditText) findViewById(R.id.q1);
        amountInput.setHint(LanguageManager.getInstance().getEnterAmountText());
        amountInput.addTextChangedListener(new CustomKeyListener());
        amountInput.setOnEditorActionListener(new TextEditorListener(new TextEditorCallback() {
            @Override
            public void onNext() {
            }

            @Override
            public void onDone() {
                submit();
            }

        }));
    }

    /**
     * The listener hears about the cancel before the dialog closes.
     */
    protected void cancelShift() {
        listener.onCancelled();
        dismiss();
    }

    protected void submit() {

        // The blank check trims the text, and Double.parseDouble also ignores leading and trailing
        // whitespace, so " 12.5 " becomes 12.5. Input such as "12,5" throws NumberFormatException
        // and gets the same toast.
        if (amountInput.getText().toString().trim().length() == 0) {
            Utils.showToast(LanguageManager.getInstance().getEnterAmountText());
            return;
        }

        try {
            double openingBalance = Double.parseDouble(amountInput.getText().toString());
            listener.onShiftStarted(openingBalance);
            dismiss();
        } catch (NumberFormatException e) {
            Utils.showToast(LanguageManager.getInstance().getEnterAmountText());
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The ids are those of confirmButton (R.id.Q7) and cancelButton (R.id.C0).
        if (viewId == R.id.Q7) {
            submit();
        } else if (viewId == R.id.C0) {
            cancelShift();
        }
    }
}
