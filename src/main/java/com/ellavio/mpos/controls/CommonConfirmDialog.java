package com.ellavio.mpos.controls;

import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ellavio.mpos.managers.LanguageManager;

/**
 * A question with Confirm and Cancel; the listener hears which one was chosen.
 */
public class CommonConfirmDialog extends BaseDialog {

    public interface CommonConfirmDialogListener {
        void onCancel();

        void onConfirm();
    }

    public CommonConfirmDialog(Context context, String title, String message, CommonConfirmDialogListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        LinearLayout content = CommonDialog.dialogContent(context, title, message);
        LinearLayout buttons = new LinearLayout(context);
        Button cancelButton = new Button(context);
        cancelButton.setText(LanguageManager.getInstance().getCancelText());
        cancelButton.setOnClickListener(v -> {
            dismiss();
            listener.onCancel();
        });
        Button confirmButton = new Button(context);
        confirmButton.setText(LanguageManager.getInstance().getConfirmText());
        confirmButton.setOnClickListener(v -> {
            dismiss();
            listener.onConfirm();
        });
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        content.addView(buttons);
        setContentView(content);
    }
}
