/*
 * Asks for a split amount for the named table. The keyboard opens by itself after a short delay.
 * The split button and the keyboard's done action both call submit. submit rejects empty input
 * with a toast; otherwise it passes the raw text to listener.onSplit and dismisses. Cancel
 * dismisses without calling the listener.
 */
package com.ellavio.mpos.controls;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;

public class SplitTableDialog extends BaseDialog {
    public interface SplitTableDialogListener {
        void onSplit(String amount);
    }

    private EditText amountInput;

    private TextView titleView;

    private Button confirmButton;

    private Button cancelButton;

    private SplitTableDialogListener listener;

    public SplitTableDialog(Context context,String tableName, SplitTableDialogListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.H0);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);

        this.listener = listener;

        amountInput = (EditText) findViewById(R.id.v1);
        titleView = (TextView) findViewById(R.id.w5);
        cancelButton = (Button) findViewById(R.id.W);
        confirmButton = (Button) findViewById(R.id.t0);

        // The title joins the localized split text, ": " and the table name, so for "Table 4" it
        // ends in ": Table 4".
        titleView.setText(LanguageManager.getInstance().getSplitTableText() + ": " + tableName);
        amountInput.setHint(LanguageManager.getInstance().getSplitAmountHint());
        confirmButton.setText(LanguageManager.getInstance().getSplitTableText());
        cancelButton.setText(LanguageManager.getInstance().getCancelText());

        amountInput.addTextChangedListener(new CustomKeyListener());

        // The keyboard request is posted on the input view 100 ms later, so it runs after the
        // constructor returns instead of during setup.
        amountInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showKeyboard(amountInput);
            }
        }, 100);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        amountInput.setOnEditorActionListener(new TextEditorListener(new TextEditorCallback() {
            @Override
            public void onNext() {

            }

            @Override
            public void onDone() {
                submit();
            }
        }));
        getWindow().getAttributes().windowAnimations = R.style.a;
    }

    private void submit() {
        // Only emptiness is checked here; the text is not parsed, so any non-empty input such as
        // "abc" reaches onSplit. The listener is called without a null check, so it must be
        // supplied.
        if (amountInput.getText().length() == 0) {
            Utils.showToast(LanguageManager.getInstance().getSplitAmountRequiredText());
            return;
        }

        listener.onSplit(amountInput.getText().toString());

        dismiss();
    }
}
