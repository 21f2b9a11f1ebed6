/*
 * Gates access behind a settings key: the user types a key, it is compared with the value stored
 * under "setting_auth_key", and the listener's onVerified runs only on an exact match. Confirm and
 * the keyboard's done action both call verifyAuthKey, which runs the check 100 ms later. A blank
 * entry shows a toast. A wrong key shows a toast and clears the field. A match calls onVerified
 * and dismisses. Cancel calls onCancel and dismisses.
 */
package com.ellavio.mpos.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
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

public class ChangeSettingsDialog extends BaseDialog implements View.OnClickListener {

    private EditText authKeyInput;
    private ChangeSettingsDialogListener listener;
    private boolean isSetupMode = true;

    public ChangeSettingsDialog(Context context, boolean isSetupMode, ChangeSettingsDialogListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.G0);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        this.listener = listener;
        this.isSetupMode = isSetupMode;

        authKeyInput = (EditText) findViewById(R.id.y1);
        ((TextView) findViewById(R.id.P3)).setText(LanguageManager.getInstance().getAuthKeyTitle());
        authKeyInput.setHint(LanguageManager.getInstance().getAuthKeyHint());
        authKeyInput.addTextChangedListener(new CustomKeyListener());

        CustomButton confirmButton = (CustomButton) findViewById(R.id.Q7);
        CustomButton cancelButton = (CustomButton) findViewById(R.id.C0);
        confirmButton.setText(LanguageManager.getInstance().getOkText());
        cancelButton.setText(LanguageManager.getInstance().getCancelText());
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        authKeyInput.setOnEditorActionListener(new TextEditorListener(new TextEditorCallback() {
            @Override
            public void onNext() {

            }

            @Override
            public void onDone() {
                verifyAuthKey();
            }
        }));

        authKeyInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showKeyboard(authKeyInput);
            }
        }, 100);
    }

    private void verifyAuthKey() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // The stored key is read each time the check runs, so a key changed after the
                // dialog opened is the one compared.
                String autKey = Prefs.getDecryptedString("setting_auth_key");
                String keyToBeValidated = authKeyInput.getText().toString();

                // Only the blank test trims. The comparison uses the raw text, so " 1234" does not
                // match a stored "1234".
                if (keyToBeValidated.trim().length() == 0) {
                    Utils.showToast(LanguageManager.getInstance().getAuthKeyRequiredMessage());
                } else if (autKey.equals(keyToBeValidated)) {
                    listener.onVerified();
                    dismiss();
                } else {
                    Utils.showToast(LanguageManager.getInstance().getInvalidAuthKeyMessage());
                    // Clearing the field means the next attempt starts from an empty input rather
                    // than editing the rejected key.
                    authKeyInput.setText("");
                }
            }
        };

        // A Handler built with no arguments binds to the current thread's Looper. onClick and the
        // editor action run on the main thread, so the delayed check also runs there and can
        // update the views and dismiss the dialog.
        new Handler().postDelayed(run, 100);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.Q7) {
            verifyAuthKey();
        } else if (id == R.id.C0) {
            listener.onCancel();
            dismiss();
        }
    }

    public interface ChangeSettingsDialogListener {
        void onVerified();

        void onCancel();
    }
}
