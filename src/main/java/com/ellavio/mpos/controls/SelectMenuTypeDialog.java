/*
 * Lets the user pick one of four menu layouts and saves the choice in Prefs under
 * "setting_menu_type". The constructor builds the window, sets the localized texts and routes
 * clicks on every label and both buttons to onClick. It then checks the radio button that matches
 * the stored value. Tapping a label forwards the click to its radio button. Confirm turns the
 * checked radio into one of four strings, stores it, logs it and dismisses. Cancel dismisses
 * without writing anything.
 */
package com.ellavio.mpos.controls;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ellavio.mpos.managers.EventLogManager;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.utils.CustomButton;
import com.ellavio.mpos.utils.CustomTextView;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mposapp.R;

public class SelectMenuTypeDialog extends BaseDialog implements View.OnClickListener {
    private CustomTextView gridWithPriceLabel;
    private CustomTextView gridWithoutPriceLabel;
    private CustomTextView listWithPriceLabel;
    private CustomTextView listLabel;

    private RadioButton gridWithPriceRadio;
    private RadioButton gridWithoutPriceRadio;
    private RadioButton listWithPriceRadio;
    private RadioButton listRadio;

    private CustomButton confirmButton;
    private CustomButton cancelButton;

    public SelectMenuTypeDialog(final Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.A0);
        // A transparent background lets the layout draw its own frame, and the window spans the
        // full width while its height follows the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With cancelable off, the back key and outside taps do not close the dialog, so only
        // confirm or cancel ends it.
        setCancelable(false);

        ((TextView) this.findViewById(R.id.D4)).setText(LanguageManager.getInstance().getMenuTypeTitle());
        // The radio buttons get no listeners of their own; onClick only reads their checked state
        // when confirm is pressed.
        listWithPriceRadio = (RadioButton) findViewById(R.id.x8);
        gridWithoutPriceRadio = (RadioButton) findViewById(R.id.s8);
        gridWithPriceRadio = (RadioButton) findViewById(R.id.r8);
        listRadio = (RadioButton) findViewById(R.id.y8);

        gridWithPriceLabel = (CustomTextView) findViewById(R.id.n2);
        gridWithoutPriceLabel = (CustomTextView) findViewById(R.id.o2);
        listWithPriceLabel = (CustomTextView) findViewById(R.id.R5);
        listLabel = (CustomTextView) findViewById(R.id.T5);

        confirmButton = (CustomButton) findViewById(R.id.Q7);
        cancelButton = (CustomButton) findViewById(R.id.C0);

        gridWithoutPriceLabel.setText(LanguageManager.getInstance().getGridWithoutPriceText());
        gridWithPriceLabel.setText(LanguageManager.getInstance().getGridWithPriceText());
        listWithPriceLabel.setText(LanguageManager.getInstance().getListWithPriceText());
        listLabel.setText(LanguageManager.getInstance().getListText());


        confirmButton.setText(LanguageManager.getInstance().getOkText());
        cancelButton.setText(LanguageManager.getInstance().getCancelText());


        // Each label gets a click listener so the text is a tap target too; onClick maps each
        // label id to its radio button.
        gridWithPriceLabel.setOnClickListener(this);
        gridWithoutPriceLabel.setOnClickListener(this);
        listWithPriceLabel.setOnClickListener(this);
        listLabel.setOnClickListener(this);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The stored string is matched in a fixed order: "" or "grid_without_price" checks
        // gridWithoutPriceRadio, "list_with_price" and "grid_with_price" check their own buttons,
        // and anything else checks listRadio. For example, a stored "list" fails the first three
        // tests and lands on listRadio.
        String menuType = Prefs.getDecryptedString("setting_menu_type");
        if ( menuType.equals("")||menuType.equals("grid_without_price")) {
            gridWithoutPriceRadio.setChecked(true);
        } else {
         if(menuType.equals("list_with_price")) {
            listWithPriceRadio.setChecked(true);

        } else {
             if (menuType.equals("grid_with_price")) {
                 gridWithPriceRadio.setChecked(true);
             } else {
                         listRadio.setChecked(true);
                  }
         }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The ids match confirmButton (R.id.Q7) and cancelButton (R.id.C0). The radios are tested
        // grid without price, grid with price, list with price, and "list" is the fallback. The
        // log line reads the value back through getDecryptedString instead of reusing the string
        // just written.
        if (id == R.id.Q7) {
            if (gridWithoutPriceRadio.isChecked()) {
                Prefs.putString("setting_menu_type", "grid_without_price");
            } else if (gridWithPriceRadio.isChecked()) {
                Prefs.putString("setting_menu_type", "grid_with_price");
            } else if (listWithPriceRadio.isChecked()) {
                Prefs.putString("setting_menu_type", "list_with_price");
            } else {
                Prefs.putString("setting_menu_type", "list");
            }
            EventLogManager.getInstance(context).log(6,
                    "setting_menu_type : " + Prefs.getDecryptedString("setting_menu_type"));
            dismiss();
        } else if (id == R.id.C0) {
            dismiss();
        } else if (id == R.id.n2) {
            gridWithPriceRadio.performClick();
        } else if (id == R.id.o2) {
            gridWithoutPriceRadio.performClick();
        } else if (id == R.id.R5) {
            listWithPriceRadio.performClick();
        } else if (id == R.id.T5) {
            listRadio.performClick();
        }
    }
}
