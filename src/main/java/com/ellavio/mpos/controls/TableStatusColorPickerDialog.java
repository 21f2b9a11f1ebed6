/*
 * A non-cancelable dialog that shows a grid of colors for one table status, preselects the color
 * saved for that status and passes the chosen color resource id to the TableStatusColorView setter
 * for that status. colorArray holds color resource ids, and each one is turned into its string
 * form to match against the saved value. Cancel calls onColorPickerCancelled instead of a setter,
 * and both buttons close the dialog.
 */
package com.ellavio.mpos.controls;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellavio.mpos.activities.TableStatusColorView;
import com.ellavio.mpos.adapters.SpacesItemDecoration;
import com.ellavio.mpos.adapters.TableStatusColorAdapter;
import com.ellavio.mpos.entities.TableStatus;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mposapp.R;

import java.util.ArrayList;

public class TableStatusColorPickerDialog extends BaseDialog implements View.OnClickListener{

    private RecyclerView colorList;
    private TableStatusColorAdapter colorAdapter;
    private Button confirmButton,cancelButton;
    private final TableStatus status;
    private final TableStatusColorView colorView;

    /**
     * colorArray items are cast to int and used as color resource ids, both here and by the
     * adapter's selection.
     */
    public TableStatusColorPickerDialog(Context context,   ArrayList colorArray, final TableStatus status, TableStatusColorView tableStatusColorView) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_table_status_color_picker);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(false);

        colorList = findViewById(R.id.color_list);
        this.status=status;

        // The grid has 5 columns, and the spacing decoration is given the same span count of 5 so
        // gaps line up with the columns.
        final GridLayoutManager lLayout = new GridLayoutManager(context, 5);
        int horizontalSpacing = context.getResources().getInteger(R.integer.color_grid_spacing);
        colorList.addItemDecoration(new SpacesItemDecoration(5,horizontalSpacing,true));
        colorList.setLayoutManager(lLayout);
        String customColor="";
        // Saved colors are stored as strings, and each status falls back to the string form of its
        // default color resource when nothing is saved. Statuses outside these four leave
        // customColor empty.
        switch (status){
            case AVAILABLE:
                customColor=Prefs.getStringOrDefault("custom_table_color_available", context.getString(R.color.green_table));
                break;
            case OCCUPIED:
                customColor=Prefs.getStringOrDefault("custom_table_color_occupied", context.getString(R.color.yellow_table));
                break;
            case CONFLICT:
                customColor=Prefs.getStringOrDefault("custom_table_color_conflict", context.getString(R.color.red_table));
                break;
            case REQUEST_BILL:
                customColor=Prefs.getStringOrDefault("custom_table_color_bill_request", context.getString(R.color.blue_table));
                break;
            default:

                break;
        }

        // Index 0 is preselected when no entry matches the saved color.
        int selected=0;

        // Compares the string form of each resource with the saved string and stops at the first
        // match, e.g. a match at index 3 preselects the fourth cell.
        for(int i=0;i<colorArray.size();i++){
            if((context.getString((int)colorArray.get(i))).equals(customColor)){
                selected=i;
                break;
            }
        }

        colorAdapter = new TableStatusColorAdapter(colorArray,selected);
        colorList.setAdapter(colorAdapter);


        cancelButton=(Button)findViewById(R.id.cancel_btn);
        confirmButton=(Button)findViewById(R.id.confirm_btn);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        this.colorView=tableStatusColorView;
    }

    /**
     * The setter receives a color resource id, not a parsed color value, and a status outside the
     * four cases changes nothing.
     */
    private void applyColor(){
        int selectedResourceId= colorAdapter.getSelectedColorResId();
        switch (status){
            case AVAILABLE:
                colorView.setAvailableColor(selectedResourceId);
                break;
            case OCCUPIED:
                colorView.setOccupiedColor(selectedResourceId);
                break;
            case CONFLICT:
                colorView.setConflictColor(selectedResourceId);
                break;
            case REQUEST_BILL:
                colorView.setBillRequestColor(selectedResourceId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if (id == R.id.confirm_btn) {
            applyColor();
            dismiss();
        }
        else if(id == R.id.cancel_btn){
            colorView.onColorPickerCancelled();
            dismiss();
        }
    }
}
