/*
 * Lets the user choose a sales zone and then a point of sale from the device configuration, which
 * is stored as JSON in Prefs under "configure_device". The constructor parses that JSON, reads the
 * saved zone and point-of-sale ids, and builds the zone spinner; that step also filters the points
 * of sale to the saved zone. It then builds the point-of-sale spinner. Each zone pick filters the
 * points of sale again and rebuilds their spinner. Confirm requires both ids and opens a second
 * confirmation dialog. Only that dialog's onConfirm saves the ids and calls restartToLogin, which
 * restarts the app at LoginActivity.
 */
package com.ellavio.mpos.controls;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.activities.LoginActivity;
import com.ellavio.mpos.activities.SettingsActivity;
import com.ellavio.mpos.adapters.LoginPointOfSaleAdapter;
import com.ellavio.mpos.adapters.LoginSalesZoneAdapter;
import com.ellavio.mpos.entities.ConfigureDeviceData;
import com.ellavio.mpos.entities.PointOfSaleCollection;
import com.ellavio.mpos.entities.SalesZoneCollection;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.utils.CustomButton;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;

import java.util.ArrayList;
import java.util.List;

public class SelectPosSelectionDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    private ConfigureDeviceData configData;
    private HintSpinnerAdapter zoneSpinnerAdapter;
    private LoginSalesZoneAdapter zoneAdapter;
    /**
     * The full zone list parsed from the configuration; it is the source for the zone spinner.
     */
    private List salesZoneList;
    /**
     * Starts as the saved zone id and changes whenever a zone is picked. The value "otherId"
     * selects the points of sale that have no zone.
     */
    private String selectedSalesZoneId;
    private Spinner zoneSpinner;

    private HintSpinnerAdapter posSpinnerAdapter;
    private LoginPointOfSaleAdapter posAdapter;
    private List pointOfSaleList;
    /**
     * The subset of pointOfSaleList that belongs to selectedSalesZoneId. filterPointsOfSale
     * rebuilds it, and that must happen before setupPosSpinner hands it to an adapter.
     */
    private List filteredPointsOfSale;
    private String selectedPointOfSaleId;
    private Spinner posSpinner;
    private CustomButton confirmButton;
    private CustomButton cancelButton;

    public SelectPosSelectionDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.C0);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);

        zoneSpinner = (Spinner) findViewById(R.id.pa);
        posSpinner = (Spinner) findViewById(R.id.oa);
        confirmButton = (CustomButton) findViewById(R.id.Q7);
        cancelButton = (CustomButton) findViewById(R.id.C0);

        confirmButton.setText(LanguageManager.getInstance().getOkText());
        cancelButton.setText(LanguageManager.getInstance().getCancelText());

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The configuration is read from decrypted prefs and mapped onto ConfigureDeviceData with
        // Gson. Both collections come from that one object.
        configData = new Gson().fromJson(Prefs.getDecryptedString("configure_device"), ConfigureDeviceData.class);
        pointOfSaleList = configData.getPointOfSaleCollection();
        salesZoneList = configData.getSalesZoneCollection();
        selectedSalesZoneId = Prefs.getDecryptedString("selected_sales_zone");
        selectedPointOfSaleId = Prefs.getDecryptedString("selected_point_of_sale");

        // The order matters: setupZoneSpinner ends with filterPointsOfSale, which fills
        // filteredPointsOfSale for the saved zone before setupPosSpinner uses it.
        setupZoneSpinner();
        setupPosSpinner();
        zoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A null item is ignored and the current ids are kept. A real zone triggers a new
                // filter and a rebuilt point-of-sale spinner, so a point of sale from the old zone
                // cannot stay in the list.
                SalesZoneCollection zone = (SalesZoneCollection) zoneSpinnerAdapter.getItem(i);

                if (zone == null)
                    return;
                selectedSalesZoneId = zone.getId();
                filterPointsOfSale();
                setupPosSpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        posSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A null item is ignored, so the stored point-of-sale id does not change.
                PointOfSaleCollection pos = (PointOfSaleCollection) posSpinnerAdapter.getItem(i);
                if (pos == null)
                    return;
                selectedPointOfSaleId = pos.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void confirm() {
        // Each check shows its message in a CommonDialog and returns, which leaves this dialog
        // open so the user can finish choosing.
        if (selectedSalesZoneId.isEmpty()) {
            showMessage(LanguageManager.getInstance().getSelectSalesZoneText());
            return;
        }

        if (selectedPointOfSaleId.isEmpty()) {
            showMessage(LanguageManager.getInstance().getSelectPointOfSaleText());
            return;
        }
        // This dialog closes as soon as the confirmation opens. If the user cancels the
        // confirmation, nothing is saved and the preferences keep their old values.
        showSwitchConfirmation();
        dismiss();
    }

    private void savePreferences() {
        // without_table_preference is true only when the zone is "otherId". remember_pin is set to
        // "" together with the new zone and point of sale.
        Prefs.putBoolean("without_table_preference", selectedSalesZoneId.equals("otherId"));
        Prefs.putString("selected_point_of_sale", selectedPointOfSaleId);
        Prefs.putString("selected_sales_zone", selectedSalesZoneId);
        Prefs.putString("remember_pin", "");
    }

    private void setupPosSpinner() {
        // A new adapter is built from the current filteredPointsOfSale every time, wrapped in a
        // HintSpinnerAdapter that shows the localized prompt.
        posAdapter = new LoginPointOfSaleAdapter(context, R.layout.U1, filteredPointsOfSale);
        posAdapter.setDropDownLayout(R.layout.W1);

        posSpinnerAdapter = new HintSpinnerAdapter(posAdapter, R.layout.W1, context, LanguageManager.getInstance().getSelectPointOfSaleText());
        posSpinner.setAdapter(posSpinnerAdapter);

        // The restore target is reset to the saved point of sale on every rebuild, so after a zone
        // change the code looks for the saved point, not for the user's last pick.
        selectedPointOfSaleId = Prefs.getDecryptedString("selected_point_of_sale");

        // Restore the saved point of sale once the new adapter has been applied
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The code looks for the first item whose id equals the target and selects it. It
                // then sets selectedPointOfSaleId to "" whether or not a match was found, so only
                // the spinner's item-selected listener can set a non-empty id again. If that never
                // happens, confirm asks the user to select a point of sale.
                if (selectedPointOfSaleId.length() != 0) {
                    for (int i = 0; i < posSpinnerAdapter.getCount(); i++) {
                        PointOfSaleCollection pos = (PointOfSaleCollection) posSpinnerAdapter.getItem(i);
                        if (pos == null)
                            continue;
                        if (pos.getId().equals(selectedPointOfSaleId)) {
                            posSpinner.setSelection(i);
                            break;
                        }
                    }
                    selectedPointOfSaleId = "";
                }
            }
        }, 200);
    }

    private void filterPointsOfSale() {

        filteredPointsOfSale = new ArrayList();

        for (int i = 0; i < pointOfSaleList.size(); i++) {
            // A point of sale with a null zone id is kept only when the zone is "otherId"; any
            // other point is kept when its zone id equals the selected one. Example: with points A
            // in "Z1", B in no zone and C in "Z2", choosing "Z1" keeps A and choosing "otherId"
            // keeps B.
            if (((PointOfSaleCollection) pointOfSaleList.get(i)).getSalesZoneId() == null &&
                    this.selectedSalesZoneId.equals("otherId"))
                filteredPointsOfSale.add(pointOfSaleList.get(i));
            else if (((PointOfSaleCollection) pointOfSaleList.get(i)).getSalesZoneId() != null &&
                    ((PointOfSaleCollection) pointOfSaleList.get(i)).getSalesZoneId().equals(this.selectedSalesZoneId))
                filteredPointsOfSale.add(pointOfSaleList.get(i));
        }
    }

    private void setupZoneSpinner() {
        zoneAdapter = new LoginSalesZoneAdapter(this.context, R.layout.U1, salesZoneList);
        zoneAdapter.setDropDownLayout(R.layout.W1);
        this.zoneSpinnerAdapter = new HintSpinnerAdapter(this.zoneAdapter, R.layout.W1, this.context, LanguageManager.getInstance().getSelectSalesZoneText());
        this.zoneSpinner.setAdapter(this.zoneSpinnerAdapter);

        // Unlike the point of sale, the zone is restored right away. The first item whose id
        // equals the saved zone id is selected.
        if (this.selectedSalesZoneId.length() != 0 && zoneSpinnerAdapter != null) {
            for (int i = 0; i < this.zoneSpinnerAdapter.getCount(); i++) {
                SalesZoneCollection zone = (SalesZoneCollection) this.zoneSpinnerAdapter.getItem(i);
                if (zone == null)
                    continue;
                if (zone.getId().equals(this.selectedSalesZoneId)) {
                    this.zoneSpinner.setSelection(i);
                    break;
                }
            }
        }
        // The filter uses the saved zone id at this point, so the first point-of-sale list matches
        // the zone restored above.
        filterPointsOfSale();
    }

    private void showMessage(String message) {
        // The alert gets a null listener; it only shows the message.
        CommonDialog commonDialog = new CommonDialog(this.context, LanguageManager.getInstance().getAlertTitleText(), message, null);
        commonDialog.show();
    }

    private void showSwitchConfirmation() {
        CommonConfirmDialog confirmDialog = new CommonConfirmDialog(context,
                LanguageManager.getInstance().getAlertTitleText(),
                WaiterPadApplication.getResourceString(R.string.x0),
                new CommonConfirmDialog.CommonConfirmDialogListener() {

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        SelectPosSelectionDialog.this.savePreferences();
                        // The new ids are saved first, so the LoginActivity started by
                        // restartToLogin sees them.
                        restartToLogin(context, new Intent(context, LoginActivity.class));
                    }
                });
        confirmDialog.show();
    }

    /** Also used by the General settings' cashier choice, with the cashier in the intent. */
    public static void restartToLogin(Context context, Intent it) {
        // NEW_TASK together with CLEAR_TASK makes the started activity the root of a new task and
        // removes the existing activities. The resets below run after startActivity returns:
        // global state, the status service, the top-of-app alarm and the application session.
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(it);

        Global.reset(context);
        Utils.stopStatusService();
        Utils.cancelTopOfAppAlarm();
        WaiterPadApplication.getInstance().resetSession();
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to SettingsActivity.onUserInteraction when that activity hosts
        // the dialog, before the click is handled.
        if (context instanceof SettingsActivity) {
            ((SettingsActivity) context).onUserInteraction();
        }
        int viewId = v.getId();
        if (viewId == R.id.Q7) {
            confirm();
        } else if (viewId == R.id.C0) {
            dismiss();
        }
    }
}
