/*
 * A non-cancelable dialog where the user types a table name and picks one from autocomplete
 * suggestions, then fetches that table's current status in the background and hands the resulting
 * table to the caller. The constructor loads the tables from SectionManager, builds each display
 * name and wires the adapter, the item-click listener and the buttons. Picking a suggestion stores
 * both the table and the exact text shown. Confirm sends a request only while the input still
 * matches that text. statusHandler receives the async result, calls the callback and closes the
 * dialog. refreshTables reloads the same list in place while the dialog is open.
 */
package com.ellavio.mpos.controls;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.ellavio.mpos.adapters.TableAutoCompleteAdapter;
import com.ellavio.mpos.asynctasks.GetCurrentStatusAsync;
import com.ellavio.mpos.entities.SectionTable;
import com.ellavio.mpos.entities.reqres.GetSalesZoneStatusRequest;
import com.ellavio.mpos.entities.reqres.GetSalesZoneStatusResponse;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.SectionManager;
import com.ellavio.mpos.utils.CustomButton;
import com.ellavio.mpos.utils.CustomTextView;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;

import java.util.List;

public class TableNumberEntryDialog extends BaseDialog implements View.OnClickListener{
    private final Context mContext;

    /**
     * Autocomplete input; its text is compared against selectedTableText before any request is
     * sent.
     */
    private CustomAutoCompleteTextView tableInput;
    private CustomButton confirmButton,cancelButton;
    private TableNumberEntryCallback callback;
    /**
     * Set only by picking a suggestion, and never cleared when the user edits the text afterwards.
     */
    private SectionTable selectedTable;
    private String selectedTableText;

    private List tableList;
    private TableAutoCompleteAdapter tableAdapter;

    public TableNumberEntryDialog(final Context context, TableNumberEntryCallback callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_table_number_entry);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        mContext=context;
        this.callback = callback;

        CustomTextView tv = findViewById(R.id.txt_table_number_entry_title);
        tv.setText(LanguageManager.getInstance().getTableNumberEntryText());

        tableInput = findViewById(R.id.table_txt);
        // Suggestions start appearing after the first typed character.
        tableInput.setThreshold(1);
        // Focus and the soft keyboard are requested 100 ms later through the view's message queue,
        // not during construction.
        tableInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                tableInput.requestFocus();
                imm.showSoftInput(tableInput, 0);
            }
        }, 100);
        tableList= SectionManager.getInstance().getTables(true);
        // The preference picks the name source for every table: description when true, trimmed
        // name when false.
        boolean tableDispName=Prefs.getBoolean("setting_disp_table_name");
        for(int i=0;i< tableList.size();i++){
            SectionTable t=(SectionTable)tableList.get(i);
            // A page name that is null or the literal text "null" in any case adds nothing;
            // otherwise it is appended after a space, so trimmed name "12" with page "Terrace"
            // shows as "12 Terrace".
            String pageSuffix=(t.getPageName()!=null && !t.getPageName().equalsIgnoreCase("null"))? " "+t.getPageName():"";
            if(!tableDispName){
                t.setMoveTableDisplayName(t.getTrimmedName()+pageSuffix);
            }else{
                t.setMoveTableDisplayName(t.getDescription()+pageSuffix);
            }
        }
        tableAdapter=new TableAutoCompleteAdapter(context,tableInput,R.layout.item_table_autocomplete,tableList,new TableAutoCompleteAdapter.TableAutoCompleteListener() {
        });
        tableInput.setAdapter(tableAdapter);
        tableInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){

                // Keeps the table and the text exactly as filled in, so fetchTableStatus can
                // detect later edits.
                selectedTable= tableAdapter.getTableAt(position);
                selectedTableText=tableInput.getText().toString();

            }
        });
        tableInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    Utils.showKeyboard(v);
                }
            }
        });


        confirmButton=findViewById(R.id.confirm_btn);
        cancelButton=findViewById(R.id.cancel_btn);

        confirmButton.setText(LanguageManager.getInstance().getOkText());
        cancelButton.setText(LanguageManager.getInstance().getCancelText());

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void fetchTableStatus(){
        // With no callback the result would have nowhere to go, so no request is made.
        if(callback==null){
            return;
        }
        // A selection counts only if the text is unchanged since picking, e.g. picking "12
        // Terrace" and then deleting to "12 Terr" shows the toast and sends nothing.
        if(selectedTable!=null && tableInput.getText().toString().equals(selectedTableText)) {
            // The request carries the device's ANDROID_ID, the WLAN MAC address, the saved point
            // of sale, cashier and sales zone, and the chosen table's id.
            GetSalesZoneStatusRequest request = new GetSalesZoneStatusRequest(Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID), Utils.getWlanMacAddress(), Prefs.getString("selected_point_of_sale"), Prefs.getString("selected_cashier"), Prefs.getString("selected_sales_zone"), selectedTable.getId());
            GetCurrentStatusAsync task = new GetCurrentStatusAsync(mContext, statusHandler);
            // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
            // queuing behind them on the serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        }else{
            Utils.showToast(LanguageManager.getInstance().getSelectTableMessage());
        }
    }


    public void refreshTables(){
        // The current input is saved so the suggestion filter can be rerun on the new data.
        String inp=tableInput.getText().toString();
        // The adapter holds this list, so the reloaded tables replace its content.
        tableList.clear();
        tableList.addAll(SectionManager.getInstance().getTables(true));
        boolean tableDispName=Prefs.getBoolean("setting_disp_table_name");
        for(int i=0;i< tableList.size();i++){
            SectionTable t=(SectionTable)tableList.get(i);
            String pageSuffix=(t.getPageName()!=null && !t.getPageName().equalsIgnoreCase("null"))? " "+t.getPageName():"";
            // Same naming rule as in the constructor, written as one expression.
            t.setMoveTableDisplayName((tableDispName? t.getDescription():t.getTrimmedName())+pageSuffix);
        }
        tableAdapter.notifyDataSetChanged();
        // Refiltering with the saved text updates any open suggestion list without the user typing
        // again.
        tableAdapter.getFilter().filter(inp);
    }

    private  Handler statusHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // table status received
                case 55:
                    GetSalesZoneStatusResponse response = (GetSalesZoneStatusResponse) msg.obj;
                    // The table passed on is looked up by the id in the response, not taken from
                    // selectedTable.
                    callback.onTableSelected(SectionManager.getInstance().getTableById(response.getSelectedTableId()));

                    dismiss();
                    // Clearing the input means a later showing of this dialog starts empty.
                    tableInput.setText("");
                    break;
                // table status request failed
                case 56:
                    // On failure only an error dialog appears; this dialog stays open so confirm
                    // can be pressed again.
                    new CommonDialog(mContext, LanguageManager.getInstance().getErrorTitle(), LanguageManager.getInstance().getTableStatusErrorMessage(),null).show();
                    break;

                default:
                    break;
            }

        }
    };


    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.confirm_btn){
            // Empty input makes confirm do nothing at all, while non-empty input without a valid
            // pick gets the toast from fetchTableStatus.
            if(!tableInput.getText().toString().equalsIgnoreCase("")){
                fetchTableStatus();
            }
        }
        else if(view.getId()==R.id.cancel_btn){
            dismiss();
        }
    }

    /**
     * Receives the table once its status request succeeds.
     */
    public interface TableNumberEntryCallback{
        void onTableSelected(SectionTable selectedTable);
    }
}
