/*
 * Shows and stores the dashboard filter: whether all pages or only the checked ones are displayed,
 * whether entries are viewed by room or by status, and one check box per page. onCreate loads the
 * stored choices from Prefs into two radio pairs, then builds one inflated row per entry of
 * SectionManager's page list and mirrors each box's state in checkStates by row position.
 * Checked-change callbacks keep each radio pair exclusive, and row clicks forward to the matching
 * radio. One onClick branch writes everything back to Prefs and opens DashboardActivity; otherwise
 * only a first-use default is stored.
 */
package com.ellavio.mpos.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.ellavio.mpos.entities.PageDropDownEntity;
import com.ellavio.mpos.managers.EventLogManager;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.SectionManager;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;
import com.ellavio.mposapp.databinding.ActivityDashboardFilterBinding;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Activity Class of FilterActivity, contains
 * the filter settings (UI) i.e. Show all Rooms, View as status and list of all Pages, or sections.
 *
 */
public class FilterActivity extends BaseNfcActionbarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * View binding for the filter layout; it is assigned in onCreate before any other member
     * touches views.
     */
    private ActivityDashboardFilterBinding binding;

    /**
     * Raw list of PageDropDownEntity items taken from SectionManager; row i in the pages container
     * and checkStates index i refer to element i of this list.
     */
    private ArrayList pageEntries = null;
    /**
     * Current check state of each page row, indexed by row position; it is filled in list order by
     * populatePageList and read when the settings are written to Prefs.
     */
    private LinkedList checkStates;

    @Override
    protected void onResume() {
        super.onResume();
        // Center the title once the toolbar has been laid out
        Runnable r = new Runnable() {
            @Override public void run() {
                centerToolbarTitle();
            }
        };
        // The 10 ms delay pushes centering past the pending layout pass, so the title and close
        // icon have measured sizes and window positions.
        new Handler().postDelayed(r, 10);
    }


    /**
     * Turns system bar insets into top and bottom margins on the view, so content stays clear of
     * the status and navigation bars. The cast requires the view's layout params to be margin
     * params.
     */
    private static WindowInsetsCompat applySystemBarInsets(View view, WindowInsetsCompat insets) {
        Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = systemBarsInsets.top;
        params.bottomMargin = systemBarsInsets.bottom;
        view.setLayoutParams(params);

        // Returning CONSUMED stops the insets from being dispatched further down to child views,
        // so they are applied only once.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Utils.setFullScreen(this,true);
        super.onCreate(savedInstanceState);
        binding = ActivityDashboardFilterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        WindowInsetsControllerCompat insetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (insetsController != null) {
            insetsController.setAppearanceLightStatusBars(true);
        }
        // Root view insets are handled by applySystemBarInsets, which re-runs whenever the window
        // insets change.
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(),
                (v, insets) -> applySystemBarInsets(v, insets));
		// Paired with the log call using code 5 in onDestroy.
		EventLogManager.getInstance(this).log(4, FilterActivity.class.getSimpleName());
        setupToolbar();
        // Must run before populatePageList, because it creates checkStates, which that method
        // appends to.
        setupFilterControls();
        populatePageList();
    }

    private void setupFilterControls() {
        // When no display_all value is stored, false is written and the selected-only radio is
        // checked, so a first visit defaults to showing only checked pages.
        if (Prefs.contains("display_all")) {
            if (Prefs.getBoolean("display_all")) {
                binding.displayAllRadio.setChecked(true);
            } else {
                binding.displaySelectedRadio.setChecked(true);
            }
        } else {
            Prefs.putBoolean("display_all", false);
            binding.displaySelectedRadio.setChecked(true);
        }
        // Any stored value other than exactly "room" selects the status radio.
        if (Prefs.getDecryptedString("room_or_status").equals("room")) {
            binding.roomRadio.setChecked(true);
        } else {
            binding.statusRadio.setChecked(true);
        }

        checkStates = new LinkedList<>();

        binding.displaySelectedRow.setOnClickListener(this);
        binding.displayAllRow.setOnClickListener(this);
        binding.roomRow.setOnClickListener(this);
        binding.statusRow.setOnClickListener(this);
        binding.buttonBar.saveButton.setOnClickListener(this);
        binding.buttonBar.cancelButton.setOnClickListener(this);
        binding.displaySelectedRadio.setOnCheckedChangeListener(this);
        binding.displayAllRadio.setOnCheckedChangeListener(this);
        binding.roomRadio.setOnCheckedChangeListener(this);
        binding.statusRadio.setOnCheckedChangeListener(this);

        setLabelTexts();
    }

    private void setLabelTexts() {
        binding.showAllLabel.setText(LanguageManager.getInstance().getShowAllText());
        binding.viewAsLabel.setText(LanguageManager.getInstance().getViewAsText());
        binding.displayLabel.setText(LanguageManager.getInstance().getDisplayText());
        binding.showSelectedLabel.setText(LanguageManager.getInstance().getShowSelectedText());
        binding.statusLabel.setText(LanguageManager.getInstance().getStatusText());
        binding.roomLabel.setText(getString(R.string.q8));
        binding.pagesLabel.setText(LanguageManager.getInstance().getPagesText());
        binding.buttonBar.saveButton.setText(LanguageManager.getInstance().getSaveText());
        binding.buttonBar.cancelButton.setText(LanguageManager.getInstance().getCancelText());
    }

    /**
     * Keeps exactly one of the room/status pair checked: checking one unchecks the other, and
     * unchecking one checks the other. setChecked notifies listeners only when the state actually
     * changes, so the nested calls back into onCheckedChanged stop once both buttons agree.
     */
    private void syncRoomOrStatusRadio(RadioButton buttonView, boolean isChecked) {
        if (buttonView == binding.roomRadio && isChecked) {
            binding.roomRadio.setChecked(true);
            binding.statusRadio.setChecked(false);
        } else if (buttonView == binding.roomRadio && !isChecked) {
            binding.roomRadio.setChecked(false);
            binding.statusRadio.setChecked(true);
        } else if (buttonView == binding.statusRadio && isChecked) {
            binding.statusRadio.setChecked(true);
            binding.roomRadio.setChecked(false);
        } else if (buttonView == binding.statusRadio && !isChecked) {
            binding.statusRadio.setChecked(false);
            binding.roomRadio.setChecked(true);
        }
    }

    /**
     * Same exclusivity rule as syncRoomOrStatusRadio, applied to the display-all and
     * display-selected pair.
     */
    private void syncDisplayAllRadio(RadioButton buttonView, boolean isChecked) {
        if (buttonView == binding.displayAllRadio && isChecked) {
            binding.displayAllRadio.setChecked(true);
            binding.displaySelectedRadio.setChecked(false);
        } else if (buttonView == binding.displayAllRadio && !isChecked) {
            binding.displayAllRadio.setChecked(false);
            binding.displaySelectedRadio.setChecked(true);
        } else if (buttonView == binding.displaySelectedRadio && isChecked) {
            binding.displaySelectedRadio.setChecked(true);
            binding.displayAllRadio.setChecked(false);
        } else if (buttonView == binding.displaySelectedRadio && !isChecked) {
            binding.displaySelectedRadio.setChecked(false);
            binding.displayAllRadio.setChecked(true);
        }
    }


    private void populatePageList() {

        // When the list is null, no rows are built and checkStates stays empty, so saving writes
        // no page entries.
        if (SectionManager.getInstance().getPageDropDownList() != null) {

            pageEntries = SectionManager.getInstance().getPageDropDownList();

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout.LayoutParams layoutParams;

            // The pages header is hidden when the list exists but has no entries.
            if (pageEntries.size() > 0) {
                binding.pagesHeader.setVisibility(View.VISIBLE);
            } else {
                binding.pagesHeader.setVisibility(View.GONE);
            }

            for (int i = 0; i < pageEntries.size(); i++) {
                layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(
                        (int) this.getResources().getDimension(R.dimen.l),
                        (int) this.getResources().getDimension(R.dimen.l),
                        (int) this.getResources().getDimension(R.dimen.l),
                        (int) this.getResources().getDimension(R.dimen.l)
                );

                RelativeLayout msv = (RelativeLayout) inflater.inflate(
                        R.layout.b2, null);
                msv.setLayoutParams(layoutParams);

                TextView tv = msv.findViewById(R.id.tb);
                tv.setText(((PageDropDownEntity) pageEntries.get(i)).getPageName());
                // The text view, check box and row all get the row index as their id; the check
                // box listener later uses its own id as the index into checkStates.
                tv.setId(i);

                CheckBox cb = msv.findViewById(R.id.N0);
                cb.setId(i);
                if (((PageDropDownEntity) pageEntries.get(i)).isChecked()) {
                    cb.setChecked(true);
                    // Rows are added in index order, so add(i, ...) appends and keeps checkStates
                    // aligned with pageEntries.
                    checkStates.add(i, true);
                } else {
                    cb.setChecked(false);
                    checkStates.add(i, false);
                }
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the page name behaves like tapping its check box, so the
                        // checkStates update below also runs.
                        cb.performClick();
                    }
                });
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        checkStates.set(cb.getId(), isChecked);

                    }
                });

                msv.setId(i);
                binding.pagesContainer.addView(msv);
            }
        }
    }

    /**
     * This method centers toolbar title in action bar.
     *
     */
    private void centerToolbarTitle() {
        // Example: a 1080 px wide screen and a 300 px title give 540 - 150 = 390; with the close
        // icon at window x 40, the left margin becomes 350.
        int titleWidth = binding.toolbarLayout.titleText.getMeasuredWidth();
        Display display = getWindowManager().getDefaultDisplay();
        // Uses the default display's full width, not the toolbar's own width.
        int screenWidth = display.getWidth();
        int centerXPosition = (screenWidth / 2) - (titleWidth / 2);
        int[] location = new int[2];

        binding.toolbarLayout.closeIcon.getLocationInWindow(location);
        int offsetXIcon = location[0];
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.toolbarLayout.titleText.getLayoutParams();
        layoutParams.leftMargin = centerXPosition - offsetXIcon;
        binding.toolbarLayout.titleText.setLayoutParams(layoutParams);

    }

    /**
     * This method setup the mPOSToolbar, set title, text and click listener to close icon
     *
     */
    private void setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar);
        binding.toolbarLayout.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.e0));
        binding.toolbarLayout.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the close icon through onBackPressed, so it behaves the same as the
                // system back action.
                onBackPressed();
            }
        });
        binding.toolbarLayout.titleText.setText(LanguageManager.getInstance().getFilterText());
        // measure(0, 0) uses unspecified specs, so the title gets its natural width before
        // centering reads getMeasuredWidth.
        binding.toolbarLayout.titleText.measure(0, 0);
        binding.toolbarLayout.toolbar.setNavigationIcon(R.drawable.P);
        binding.toolbarLayout.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent intent = new Intent( FilterActivity.this, DashboardActivity.class );
                startActivity(intent);
                Global.applyForwardTransition(FilterActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, DashboardActivity.class);
        startActivity(i);
        Global.applyForwardTransition(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.C0) {
            onBackPressed();

        } else if (id == R.id.Q7) {
            if (binding.displayAllRadio.isChecked()) {
                Prefs.putBoolean("display_all", true);
            } else {
                Prefs.putBoolean("display_all", false);
            }
            if (binding.roomRadio.isChecked()) {
                Prefs.putString("room_or_status", "room");
            } else {
                Prefs.putString("room_or_status", "status");
            }

            // Each page's state is stored as a boolean keyed by that page's id; the loop is
            // bounded by checkStates, which has exactly one entry per built row.
            for (int i = 0, len = checkStates.size(); i < len; i++) {
                Prefs.putBoolean(((PageDropDownEntity) pageEntries.get(i)).getPageId(), (Boolean) checkStates.get(i));
            }


            pageEntries = SectionManager.getInstance().getPageDropDownList();
            onBackPressed();

        } else if (id == R.id.q9) {
            // Row taps forward to the radio's performClick; an already checked radio stays
            // checked, so tapping a selected row changes nothing.
            binding.displaySelectedRadio.performClick();

        } else if (id == R.id.X8) {
            binding.displayAllRadio.performClick();

        } else if (id == R.id.w9) {
            binding.roomRadio.performClick();

        } else if (id == R.id.D9) {
            binding.statusRadio.performClick();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
		EventLogManager.getInstance(this).log(5, FilterActivity.class.getSimpleName());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the chosen app language after configuration changes such as rotation or a
        // locale change.
        Utils.applySelectedLanguage();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.C8) {
            syncDisplayAllRadio(binding.displaySelectedRadio, isChecked);

        } else if (id == R.id.d8) {
            syncDisplayAllRadio(binding.displayAllRadio, isChecked);

        } else if (id == R.id.H8) {
            syncRoomOrStatusRadio(binding.roomRadio, isChecked);

        } else if (id == R.id.J8) {
            syncRoomOrStatusRadio(binding.statusRadio, isChecked);

        }
    }
}
