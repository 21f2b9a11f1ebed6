/*
 * A non-cancelable dialog that lets the user choose between two table selection modes with radio
 * buttons and stores the choice in Prefs when confirmed. The constructor pre-checks one button
 * from the saved "setting_table_selection" value. The text labels forward taps to their radio
 * buttons. Cancel closes the dialog without writing anything.
 */
package com.ellavio.mpos.controls;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.utils.CustomButton;
import com.ellavio.mpos.utils.CustomTextView;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mposapp.R;

public class TableSelectionTypeDialog extends BaseDialog implements View.OnClickListener {
    private RadioButton dashboardRadio;
    private RadioButton entryRadio;
    private CustomTextView dashboardLabel;
    private CustomTextView entryLabel;
    private CustomButton confirmButton,cancelButton;

    public TableSelectionTypeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_table_selection_type);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(false);

        CustomTextView tv=findViewById(R.id.txt_table_selection_title);
        tv.setText(LanguageManager.getInstance().getTableSelectionTypeTitle());

        // The radios take taps directly, and their labels forward taps through onClick.
        entryRadio=(RadioButton)findViewById(R.id.entry_radio);
        dashboardRadio=(RadioButton)findViewById(R.id.dashboard_radio);
        dashboardLabel=findViewById(R.id.dashboard_label);
        entryLabel=findViewById(R.id.txt_entry_label);
        confirmButton=findViewById(R.id.confirm_btn);
        cancelButton=findViewById(R.id.cancel_btn);

        entryLabel.setText(LanguageManager.getInstance().getTableNumberEntryText());
        dashboardLabel.setText(LanguageManager.getInstance().getDashboardText());
        confirmButton.setText(LanguageManager.getInstance().getSaveText());
        cancelButton.setText(LanguageManager.getInstance().getCancelText());

        dashboardLabel.setOnClickListener(this);
        entryLabel.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        String tableSelectionMode= Prefs.getString("setting_table_selection");
        // An empty value counts as the dashboard mode, so the dashboard option is checked before
        // any choice is saved. Any stored value other than the dashboard one checks the entry
        // radio.
        if(tableSelectionMode.equals("") || tableSelectionMode.equals("table_selection_dashboard")){
            dashboardRadio.setChecked(true);
        }
        else{
            entryRadio.setChecked(true);
        }
    }

    /**
     * Only the dashboard radio is tested, so whenever it is unchecked the entry mode is written.
     * Each branch also stores a localized text under "setting_table_selection_name".
     */
    private void saveSelection(){
        if(dashboardRadio.isChecked()){
            Prefs.putString("setting_table_selection","table_selection_dashboard");
            Prefs.putString("setting_table_selection_name",LanguageManager.getInstance().getTableNumberEntryText());

        }
        else{
            Prefs.putString("setting_table_selection","table_selection_entry");
            Prefs.putString("setting_table_selection_name",LanguageManager.getInstance().getDashboardText());
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.confirm_btn){
            saveSelection();
            dismiss();
        }
        else if(view.getId()==R.id.cancel_btn){
            dismiss();
        }
        else if(view.getId()==R.id.dashboard_label){
            // performClick routes a label tap through the radio's own click handling, as if the
            // radio itself were tapped.
            dashboardRadio.performClick();
        }
        else if(view.getId()==R.id.txt_entry_label){
            entryRadio.performClick();
        }
    }
}
