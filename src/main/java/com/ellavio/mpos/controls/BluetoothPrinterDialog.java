/*
 * Lets the user pick one of two Bluetooth printer models and returns the choice through a
 * listener. The constructor inflates the layout, sets localized texts, sends every clickable view
 * to the single onClick handler, and preselects a radio button from the stored preference. onClick
 * does one of two things. It either reports the choice or the cancel to the listener and then
 * dismisses, or it passes a label tap on to its radio button. The choice is not written to
 * preferences here, so saving it is up to the listener.
 */
package com.ellavio.mpos.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.utils.CustomButton;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mposapp.R;

public class BluetoothPrinterDialog extends BaseDialog implements View.OnClickListener {

    private BluetoothPrinterDialogListener listener;
    private CustomButton confirmButton, cancelButton;
    private RadioButton p80Radio, p60Radio;
    private TextView p80Label, p60Label;

    public BluetoothPrinterDialog(Context context, BluetoothPrinterDialog.BluetoothPrinterDialogListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.d0);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Back presses and outside taps cannot close the dialog, so it closes only through the
        // confirm or cancel button, and each of those calls the listener first.
        setCancelable(false);
        this.listener = listener;
        TextView heading = (TextView) findViewById(R.id.mb);
        heading.setText(LanguageManager.getInstance().getSelectPrinterTitle());
        p80Radio = (RadioButton) findViewById(R.id.p8);
        p60Radio= (RadioButton) findViewById(R.id.o8);
        p80Label = (TextView) findViewById(R.id.Xa);
        p60Label = (TextView) findViewById(R.id.Wa);

        confirmButton = (CustomButton) findViewById(R.id.Q7);
        cancelButton = (CustomButton) findViewById(R.id.C0);

        confirmButton.setText(LanguageManager.getInstance().getOkText());
        cancelButton.setText(LanguageManager.getInstance().getCancelText());
        p80Label.setOnClickListener(this);
        p60Label.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // An empty stored value and "TM-P80" both preselect the 80 option; any other value, not
        // only "TM-P60", preselects the 60 option.
        String selectedPrinter = Prefs.getDecryptedString("selected_bluetooth_printer");
        if (selectedPrinter.equalsIgnoreCase("") || selectedPrinter.equalsIgnoreCase("TM-P80")) {
            p80Radio.setChecked(true);
        } else {
            p60Radio.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.Q7) {

            String selectedPrinter = p80Radio.isChecked() ? "TM-P80" : "TM-P60";
            listener.onPrinterSelected(selectedPrinter);
            dismiss();

        } else if (id == R.id.C0) {
            listener.onCancel();
            dismiss();
        } else if (id == R.id.Xa) {
            // performClick on the radio makes a tap on the text label check that radio as if the
            // radio itself had been tapped.
            p80Radio.performClick();
        } else if (id == R.id.Wa) {
            p60Radio.performClick();
        }
    }

    public interface BluetoothPrinterDialogListener {
        void onPrinterSelected(String selectedPrinter);

        void onCancel();
    }
}
