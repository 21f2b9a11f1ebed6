/*
 * Builds a two-button confirmation dialog whose layout is assembled in onCreate from the fields
 * that the constructors and chained setters fill. The views are built when the dialog is first
 * created, so text and listener must be set before show(); setter calls after that do not reach
 * the built views. The title and message column comes from CommonDialog.dialogContent, and this
 * class appends a row holding Cancel and then Confirm.
 */
package com.ellavio.mpos.controls;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ellavio.mpos.managers.LanguageManager;

/**
 * A question with Confirm and Cancel; the listener hears which one was chosen. Title, message,
 * button texts and listener come from the constructor or from the setters, before show().
 */
public class CommonConfirmDialog extends BaseDialog {

    public interface CommonConfirmDialogListener {
        void onCancel();

        void onConfirm();
    }

    private String title;
    private String message;
    /**
     * Button texts default to the localized Confirm and Cancel labels, read when the dialog object
     * is made; the setters replace them.
     */
    private String positiveText = LanguageManager.getInstance().getConfirmText();
    private String negativeText = LanguageManager.getInstance().getCancelText();
    private CommonConfirmDialogListener listener;

    public CommonConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back and outside touches do not close it; the dialog closes through
        // its buttons.
        setCancelable(false);
    }

    public CommonConfirmDialog(Context context, String title, String message, CommonConfirmDialogListener listener) {
        this(context);
        this.title = title;
        this.message = message;
        this.listener = listener;
    }

    public CommonConfirmDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public CommonConfirmDialog setMessageText(String message) {
        this.message = message;
        return this;
    }

    public CommonConfirmDialog setPositiveButtonText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public CommonConfirmDialog setNegativeButtonText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public CommonConfirmDialog setListener(CommonConfirmDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = CommonDialog.dialogContent(context, title, message);
        LinearLayout buttons = new LinearLayout(context);
        Button cancelButton = new Button(context);
        cancelButton.setText(negativeText);
        // Each button dismisses first and then calls the listener, which must be set because
        // neither handler checks it for null.
        cancelButton.setOnClickListener(v -> {
            dismiss();
            listener.onCancel();
        });
        Button confirmButton = new Button(context);
        confirmButton.setText(positiveText);
        confirmButton.setOnClickListener(v -> {
            dismiss();
            listener.onConfirm();
        });
        // Cancel is added before Confirm, so it comes first in the row.
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        content.addView(buttons);
        setContentView(content);
    }
}
