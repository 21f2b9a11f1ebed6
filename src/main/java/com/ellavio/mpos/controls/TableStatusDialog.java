/*
 * A non-cancelable legend dialog that colors four status swatches. It uses the built-in color
 * resources when "setting_status_color" is off, and the saved custom color strings when it is on.
 * Its single confirm button only closes the dialog.
 */
package com.ellavio.mpos.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mposapp.R;
import com.ellavio.mposapp.databinding.DialogTableStatusBinding;

public class TableStatusDialog extends BaseDialog{
    private DialogTableStatusBinding binding;

    public TableStatusDialog(final Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding=DialogTableStatusBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(false);


        // All four saved strings are read up front even when the default branch ignores them, and
        // each falls back to its resource's string form.
        String colorAvailable=Prefs.getStringOrDefault("custom_table_color_available", context.getString(R.color.green_table));
        String colorOccupied=Prefs.getStringOrDefault("custom_table_color_occupied", context.getString(R.color.yellow_table));
        String colorConflict=Prefs.getStringOrDefault("custom_table_color_conflict", context.getString(R.color.red_table));
        String colorBillRequest=Prefs.getStringOrDefault("custom_table_color_bill_request", context.getString(R.color.blue_table));

        if(!Prefs.getBoolean("setting_status_color")){
            //use the default one
            binding.txtColorAvailable.setBackgroundColor(ContextCompat.getColor(context,R.color.green_table));
            binding.txtColorOccupied.setBackgroundColor(ContextCompat.getColor(context,R.color.yellow_table));
            binding.txtColorConflict.setBackgroundColor(ContextCompat.getColor(context,R.color.red_table));
            binding.txtColorBillRequest.setBackgroundColor(ContextCompat.getColor(context,R.color.blue_table));
        }
        else{
            //use the saved colors
            binding.txtColorAvailable.setBackgroundColor(Color.parseColor(colorAvailable));
            binding.txtColorOccupied.setBackgroundColor(Color.parseColor(colorOccupied));
            binding.txtColorConflict.setBackgroundColor(Color.parseColor(colorConflict));
            binding.txtColorBillRequest.setBackgroundColor(Color.parseColor(colorBillRequest));
        }
        binding.btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
