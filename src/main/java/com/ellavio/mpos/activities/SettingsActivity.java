/*
 * Runs the settings screen: a toolbar with a centered title, a strip of tabs and a pager of
 * setting pages kept in step, plus an in-app update check through the Play update manager. Entry
 * goes through the PIN dialog in open(), which copies the caller's extras and a "from" route into
 * the intent; onCreate reads both, and Back uses the route to return to the caller with those
 * extras. Tab titles are built once into one list that both adapters share, so tab and page
 * indexes match. The update listener is registered when an update flow starts and unregistered in
 * onDestroy; a finished download shows a snackbar whose action installs it.
 */
package com.ellavio.mpos.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.adapters.SettingPagerAdapter;
import com.ellavio.mpos.adapters.TabsAdapter;
import com.ellavio.mpos.controls.ChangeSettingsDialog;
import com.ellavio.mpos.managers.EventLogManager;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;
import com.ellavio.mposapp.databinding.ActivitySettingBinding;

import java.util.ArrayList;

public class SettingsActivity extends BaseNfcActionbarActivity implements TabsAdapter.TabClickListener {
    /**
     * Static and replaced on every onCreate; it is static so that the static completeUpdate can
     * reach it from the snackbar action.
     */
    private static AppUpdateManager appUpdateManager;
    private ActivitySettingBinding binding;
    private TabsAdapter tabsAdapter;
    private ArrayList tabTitles;
    private SettingPagerAdapter pagerAdapter;
    private String from;
    private Bundle extras;

    /**
     * Registered only in startUpdateFlow, right before a flow starts; any install status other
     * than the two checked is ignored.
     */
    private InstallStateUpdatedListener installStateListener = state -> {
        // 11: update downloaded
        if (state.installStatus() == 11) {
            showUpdateSnackbar();
        }
        // 6: update canceled
        if (state.installStatus() == 6) {
            Log.d("Update", "Update dialog was closed by the user");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Utils.setFullScreen(this, false);
        super.onCreate(savedInstanceState);
        binding = ActivitySettingBinding.inflate(getLayoutInflater());
        // Created before anything else can use it, because onDestroy unregisters through it and
        // checkForUpdate queries it.
        appUpdateManager = AppUpdateManagerFactory.create(SettingsActivity.this);
        setContentView(binding.getRoot());
        // Draws behind the system bars; the insets listener below then pushes the root view clear
        // of them with margins.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (windowInsetsController != null) windowInsetsController.setAppearanceLightStatusBars(true);
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) -> applyWindowInsets(v, insets));
        // 4: screen opened
        EventLogManager.getInstance(SettingsActivity.this).log(4, SettingsActivity.class.getSimpleName());

        // Both values come from the intent built in open(): navigateBack switches on "from", and
        // openActivity hands the extras back to the screen it returns to.
        from = getIntent().getExtras().getString("from");
        extras = getIntent().getExtras();
        setupToolbar();

        // Titles must exist before setupViewPager, which passes this same list to both adapters.
        loadTabTitles();
        setupViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerListener in startUpdateFlow, so the listener does not outlive this
        // activity.
        appUpdateManager.unregisterListener(installStateListener);
        // 5: screen closed
        EventLogManager.getInstance(SettingsActivity.this).log(5, SettingsActivity.class.getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Runnable refresh = new Runnable() {
            @Override
            public void run() {
                alignTitle();
            }
        };
        // Runs alignTitle 10 ms later from the main thread's queue rather than inline, so it reads
        // the back button's window position after the resume has been processed.
        new Handler().postDelayed(refresh, 10);
        WaiterPadApplication.getInstance().setLastIntent(getIntent());
    }

    /**
     * Opens Settings from the screen behind the settings PIN (ChangeSettingsDialog), with the screen's
     * own extras and the route that Back takes to it (from: dashboard, order, checkout, split_bill).
     */
    public static void open(Activity screen, String from) {
        new ChangeSettingsDialog(screen, false, new ChangeSettingsDialog.ChangeSettingsDialogListener() {
            @Override
            public void onVerified() {
                // Copies every extra of the calling screen's own intent, then adds the route; on
                // cancel nothing is started and the caller stays as it is.
                screen.startActivity(new Intent(screen, SettingsActivity.class).putExtras(screen.getIntent()).putExtra("from", from));
                Global.applyForwardTransition(screen);
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    private void navigateBack() {
        // "split_bill" only sets the back animation and starts nothing, so the finish in
        // onBackPressed reveals the screen beneath. The other three routes reopen their screen
        // through openActivity. An unknown route just finishes this activity.
        switch (from) {
            case "split_bill":
                overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                break;
            case "dashboard":
                openActivity(DashboardActivity.class);
                overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                break;
            case "checkout":
                openActivity(CheckoutActivity.class);
                overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                break;
            case "order":
                openActivity(OrderActivity.class);
                // Runs after the order screen has been asked to start, before the transition is
                // set.
                Global.prepareOrder(SettingsActivity.this);
                overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                break;
            default:
                break;
        }
    }

    private void loadTabTitles() {
        tabTitles = new ArrayList();
        tabTitles.add(LanguageManager.getInstance().getGeneralTabTitle());
        tabTitles.add(LanguageManager.getInstance().getDeviceTabTitle());
        // With this preference set the table tab is left out, so there are 3 tabs instead of 4 and
        // the last tab moves from index 3 to index 2.
        if (!Prefs.getBoolean("without_table_preference"))
            tabTitles.add(LanguageManager.getInstance().getTableTabTitle());
        tabTitles.add(getString(R.string.settings_tab_title));
    }

    private void setupViewPager() {
        // Both adapters start from tab 0; the pager listener below keeps the tab strip following
        // the page that is shown.
        pagerAdapter = new SettingPagerAdapter(getSupportFragmentManager(), tabTitles);
        tabsAdapter = new TabsAdapter(this, tabTitles, 0, this);
        binding.tabsPager.setAdapter(tabsAdapter);
        binding.settingsPager.setAdapter(pagerAdapter);
        binding.settingsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe or tab click both end here, rebuilding the strip with the new page
                // marked as selected.
                resetTabAdapter(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void startUpdateFlow(AppUpdateInfo info) {
        Log.d("UpdateCheck", "Availability: " + info.updateAvailability());
        Log.d("UpdateCheck", "Allowed: " + info.isUpdateTypeAllowed(0));

        // 2: update available; update type 0: flexible, 1: immediate
        if (info.updateAvailability() == 2) {
            if (info.isUpdateTypeAllowed(0)) {
                try {
                    // Registered before the flow starts so the download's state changes reach
                    // installStateListener.
                    appUpdateManager.registerListener(installStateListener);
                    appUpdateManager.startUpdateFlowForResult(info, SettingsActivity.this, AppUpdateOptions.defaultOptions(0), 1001);
                } catch (IntentSender.SendIntentException e) {
                    Toast.makeText(SettingsActivity.this, "error FLEXIBLE", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else if (info.isUpdateTypeAllowed(1)) {
                try {
                    appUpdateManager.registerListener(installStateListener);
                    appUpdateManager.startUpdateFlowForResult(info, SettingsActivity.this, AppUpdateOptions.defaultOptions(1), 1001);
                } catch (IntentSender.SendIntentException e) {
                    Toast.makeText(SettingsActivity.this, "error IMMEDIATE", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets the root view's top and bottom margins to the system bar insets and returns CONSUMED,
     * so child views receive no insets. The root's layout params must be MarginLayoutParams or the
     * cast fails.
     */
    private static WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat windowInsets) {
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        mlp.topMargin = insets.top;
        mlp.bottomMargin = insets.bottom;
        v.setLayoutParams(mlp);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Asynchronous: only a success listener is attached, so a failed query produces no flow and no
     * message.
     */
    public void checkForUpdate() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener((AppUpdateInfo info) -> startUpdateFlow(info));
    }

    /**
     * Installs the update already downloaded in the flexible flow, which restarts the app.
     */
    private static void completeUpdate(View view) {
        appUpdateManager.completeUpdate();
    }

    private void showUpdateSnackbar() {
        // Indefinite, so the message stays until the user taps the action or it is replaced.
        Snackbar snackbar = Snackbar.make(
                findViewById(android.R.id.content),
                "An update has just been downloaded.",
                Snackbar.LENGTH_INDEFINITE);

        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.toolbar_foreground));

        snackbar.setAction("RESTART", view -> completeUpdate(view));
        snackbar.show();
    }

    /**
     * Re-reads the titles and the table preference, then replaces both adapters so their current
     * values show; the title is reset, re-measured and re-aligned after a 10 ms delay.
     */
    public void refreshTabs() {
        loadTabTitles();
        pagerAdapter = new SettingPagerAdapter(getSupportFragmentManager(), tabTitles);
        tabsAdapter = new TabsAdapter(this, tabTitles, 0, this);
        binding.tabsPager.setAdapter(tabsAdapter);
        binding.settingsPager.setAdapter(pagerAdapter);

        Runnable run = new Runnable() {
            @Override
            public void run() {
                binding.toolbarLayout.titleText.setText(LanguageManager.getInstance().getSettingsTitle());
                binding.toolbarLayout.titleText.measure(0, 0);
                alignTitle();
            }
        };

        new Handler().postDelayed(run, 10);
    }

    /**
     * A new adapter is built instead of updating the old one so the selected position is passed
     * in. Pages 0 and 1 show the strip from item 0; from page 2 on the strip moves to one before
     * the selected page, e.g. page 3 gives item 2.
     */
    private void resetTabAdapter(int position) {
        tabsAdapter = null;
        tabsAdapter = new TabsAdapter(SettingsActivity.this, tabTitles, position, this);
        binding.tabsPager.setAdapter(tabsAdapter);
        if (position < 2)
            binding.tabsPager.setCurrentItem(0);
        else
            binding.tabsPager.setCurrentItem(position-1);
    }

    @Override
    public void onTabClick(int position) {
        // Moving the pager fires onPageSelected, which then rebuilds the tab strip with this tab
        // selected.
        binding.settingsPager.setCurrentItem(position);
    }

    @Override
    public void onBackPressed() {
        // The target screen is started before super finishes this activity, so the back animation
        // set in navigateBack applies to that change.
        navigateBack();
        super.onBackPressed();
    }

    private void setupToolbar() {
        binding.toolbarLayout.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        binding.toolbarLayout.titleText.setText(LanguageManager.getInstance().getSettingsTitle());
        // Measuring with zero specs (UNSPECIFIED) gives the text's natural width, which alignTitle
        // reads before any layout pass has run.
        binding.toolbarLayout.titleText.measure(0, 0);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_back);
        if (drawable != null) {
            drawable.setTint(ContextCompat.getColor(this, R.color.toolbar_foreground));
            binding.toolbarLayout.toolbar.setNavigationIcon(drawable);
        }

        // The toolbar's navigation icon and the separate back button both route to onBackPressed,
        // as does the home menu item.
        setSupportActionBar(binding.toolbarLayout.toolbar);
        binding.toolbarLayout.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.toolbar_background));
        binding.toolbarLayout.toolbar.setNavigationIcon(drawable);
        binding.toolbarLayout.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void openActivity(Class<?> target) {
        Intent intent = new Intent(this, target);
        intent.putExtras(extras);
        // The screen Settings was opened from is still open beneath: it comes back, as it was, instead of a copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    // Centers the title on screen, relative to the back button's position
    private void alignTitle() {
        int titleWidth = binding.toolbarLayout.titleText.getMeasuredWidth();
        // Example: a display 1080 px wide and a title 300 px wide give centerX 540 - 150 = 390;
        // with the back button at x 40 the left margin becomes 350.
        int centerX = getWindowManager().getDefaultDisplay().getWidth() / 2 - titleWidth / 2;
        int[] location = new int[2];
        binding.toolbarLayout.backButton.getLocationInWindow(location);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.toolbarLayout.titleText.getLayoutParams();
        params.leftMargin = centerX - location[0];
        binding.toolbarLayout.titleText.setLayoutParams(params);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home item behaves like Back, so it also follows the "from" route.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the chosen language after the configuration change, then re-centers the title
        // against the new display width.
        Utils.applySelectedLanguage();
        alignTitle();
    }
}
