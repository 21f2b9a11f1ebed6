/*
 * Builds a one-button message dialog entirely in its constructor, and supplies the
 * title-and-message column that the confirm dialog reuses. The content is a vertical LinearLayout
 * from dialogContent, to which the constructor appends a localized OK button. Tapping OK closes
 * the dialog and then notifies the listener, if one was given.
 */
package com.ellavio.mpos.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavio.mpos.managers.LanguageManager;

/**
 * A message with a title and one OK button. The listener, when given, hears the OK.
 */
public class CommonDialog extends BaseDialog {

    public interface CommonDialogListener {
        void onPositiveClick();
    }

    public CommonDialog(Context context, String title, String message, CommonDialogListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back and outside touches do not close it; OK is how the dialog
        // closes.
        setCancelable(false);
        LinearLayout content = dialogContent(context, title, message);
        Button okButton = new Button(context);
        okButton.setText(LanguageManager.getInstance().getOkText());
        okButton.setOnClickListener(v -> {
            dismiss();
            // A null listener is allowed here; OK then only closes the dialog.
            if (listener != null) {
                listener.onPositiveClick();
            }
        });
        content.addView(okButton);
        setContentView(content);
    }

    /** A padded column with the title and the message; the dialogs add their buttons to it. */
    static LinearLayout dialogContent(Context context, String title, String message) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels: 48 on the sides and top, 24 at the bottom, above the buttons
        // the caller adds.
        content.setPadding(48, 48, 48, 24);
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(20);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        // The message gets 24 pixels above and below, separating it from the title and from the
        // buttons.
        messageView.setPadding(0, 24, 0, 24);
        messageView.setGravity(Gravity.START);
        content.addView(titleView);
        content.addView(messageView);
        return content;
    }
}
