/*
 * Lets the user set a new PIN by typing it twice, and saves it in preferences under
 * "setting_auth_key" when both entries match; ChangeSettingsDialog reads that same key. The
 * confirm button and the keyboard's done action on the confirm field both go through submitPin.
 * submitPin either saves, shows a toast and dismisses, or shows a toast saying why nothing was
 * saved and leaves the dialog open. Cancel dismisses without saving, and no listener is involved.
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

import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.utils.CustomButton;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;

public class ChangePinDialog extends BaseDialog implements View.OnClickListener {

    private EditText newPinInput, confirmPinInput;
    private CustomButton confirmButton, cancelButton;

    public ChangePinDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.h0);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(false);

        TextView heading = (TextView) findViewById(R.id.Z3);
        heading.setText(LanguageManager.getInstance().getChangePinTitle());
        ((TextView) findViewById(R.id.b4)).setText(LanguageManager.getInstance().getNewPinLabel());
        ((TextView) findViewById(R.id.f4)).setText(LanguageManager.getInstance().getConfirmPinLabel());

        newPinInput = (EditText) findViewById(R.id.y1);
        confirmPinInput = (EditText) findViewById(R.id.t1);
        confirmButton = (CustomButton) findViewById(R.id.Q7);
        cancelButton = (CustomButton) findViewById(R.id.C0);

        newPinInput.setHint(LanguageManager.getInstance().getNewPinLabel());
        confirmPinInput.setHint(LanguageManager.getInstance().getConfirmPinLabel());

        newPinInput.addTextChangedListener(new CustomKeyListener());

        confirmButton.setText(LanguageManager.getInstance().getOkText());
        cancelButton.setText(LanguageManager.getInstance().getCancelText());
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // onNext is left empty, so only the done action on the confirm field triggers a submit.
        confirmPinInput.setOnEditorActionListener(new TextEditorListener(new TextEditorCallback() {
            @Override
            public void onNext() {

            }

            @Override
            public void onDone() {
                submitPin();
            }
        }));
    }

    /**
     * The save branch needs both entries to be non-empty and exactly equal as strings, so "0123"
     * and "123" do not match. When saving fails, an empty entry is reported before a mismatch:
     * "12" with "" gives the fill-all message, while "12" with "13" gives the mismatch message.
     */
    protected void submitPin() {
        String newPin = newPinInput.getText().toString();
        String confirmPin = confirmPinInput.getText().toString();
        if (newPin.length() > 0 && confirmPin.length() > 0 && newPin.equals(confirmPin)) {
            Prefs.putString("setting_auth_key", newPin);
            Utils.showToast(LanguageManager.getInstance().getPinChangedMessage());
            dismiss();
        } else if (newPin.length() == 0 || confirmPin.length() == 0) {
            Utils.showToast(LanguageManager.getInstance().getFillAllPinsMessage());
        } else {
            Utils.showToast(LanguageManager.getInstance().getPinMismatchMessage());
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.Q7) {
            submitPin();
        } else if (id == R.id.C0) {
            dismiss();
        }
    }
}
