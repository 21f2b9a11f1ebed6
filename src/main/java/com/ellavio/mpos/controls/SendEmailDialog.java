/*
 * Shows a fixed alert with a title, a message and two buttons, using the localized title and
 * string resources. The R.id.Z button opens an AddEmailDialog when a listener was given, then
 * closes this dialog. The R.id.W button only closes it. The listener type has no methods, so here
 * it only decides whether AddEmailDialog is opened.
 */
package com.ellavio.mpos.controls;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mposapp.R;

public class SendEmailDialog extends BaseDialog {
    public interface SendEmailDialogListener {

    }

    public SendEmailDialog(final Context context, final SendEmailDialogListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.J0);
        setCancelable(false);
        ((TextView) this.findViewById(R.id.Ma)).setText(LanguageManager.getInstance().getAlertTitleText());
        ((TextView) this.findViewById(R.id.d4)).setText(R.string.J);
        ((Button) this.findViewById(R.id.Z)).setText(R.string.G9);
        ((Button) this.findViewById(R.id.W)).setText(R.string.j5);

        this.findViewById(R.id.Z).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AddEmailDialog opens only when a listener was passed. This dialog is dismissed
                // either way.
                if (listener != null) {
                    new AddEmailDialog(context, new AddEmailDialog.AddEmailDialogListener() {
                        @Override
                        public void onSubmit() {

                        }
                    }).show();
                }
                SendEmailDialog.this.dismiss();
            }
        });
        this.findViewById(R.id.W).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

       // The window animation style is set once the layout and listeners are in place.
       getWindow().getAttributes().windowAnimations = R.style.a;
    }
}
