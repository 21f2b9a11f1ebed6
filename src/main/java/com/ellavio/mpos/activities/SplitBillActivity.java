/*
 * Shows the split-bill item list for one order: it reads the order id from the intent and hosts a
 * SplitBillItemsFragment in the fragment container. It also sets up an edge-to-edge layout and a
 * toolbar whose title is centred on the screen. The toolbar's back button and navigation icon both
 * go through onBackPressed, which brings the dashboard back first when this screen was opened from
 * there. The menu offers order information and settings, and it is not inflated when the
 * without-table preference is set. Creation and destruction are logged with event codes 4 and 5.
 */
package com.ellavio.mpos.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.controls.InformationDialog;
import com.ellavio.mpos.fragments.SplitBillItemsFragment;
import com.ellavio.mpos.managers.EventLogManager;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;
import com.ellavio.mposapp.databinding.ActivitySplitBillBinding;

public class SplitBillActivity extends BaseNfcActionbarActivity {

    private ActivitySplitBillBinding binding;

    private FragmentManager fragmentManager;
    private SplitBillItemsFragment itemsFragment;

    private String orderId;

    /**
     * System-bar insets become the root view's top and bottom margins; returning CONSUMED stops
     * children from receiving them. The root's layout params must be MarginLayoutParams.
     */
    private static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        mlp.topMargin = systemBars.top;
        mlp.bottomMargin = systemBars.bottom;
        view.setLayoutParams(mlp);
        return WindowInsetsCompat.CONSUMED;
    }

    private void centerTitleLayout() {
        // Runs 5 ms later so that the title has been measured. Example: a 1080-pixel display and a
        // 300-pixel title give 390; with the back button at window x 40, the left margin becomes
        // 350.
        final Runnable r = new Runnable() {
            public void run() {
                int width = binding.toolbarLayout.titleText.getMeasuredWidth();
                // The display width is used, not the toolbar width, so the title is centred on the
                // whole screen.
                int actionBarWidth = getWindowManager().getDefaultDisplay().getWidth();
                int leftMargin = (actionBarWidth / 2) - (width / 2);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.toolbarLayout.titleText.getLayoutParams();
                int[] location = new int[2];
                binding.toolbarLayout.backButton.getLocationInWindow(location);

                layoutParams.leftMargin = leftMargin - location[0];
                binding.toolbarLayout.titleText.setLayoutParams(layoutParams);
            };
        };
        Handler h = new Handler();
        h.postDelayed(r, 5);
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar);

        binding.toolbarLayout.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.toolbar_background));

        if (binding.toolbarLayout.toolbarDivider != null) {
            binding.toolbarLayout.toolbarDivider.setVisibility(View.GONE);
        }

        // The back button has no text and a transparent background, so only the navigation icon
        // shows.
        binding.toolbarLayout.backButton.setText("");
        binding.toolbarLayout.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        binding.toolbarLayout.backButton.setBackgroundColor(Color.TRANSPARENT);

        binding.toolbarLayout.titleText.setText(LanguageManager.getInstance().getSplitBillTitle());
        binding.toolbarLayout.toolbar.setNavigationIcon(R.drawable.ic_back);
        binding.toolbarLayout.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        centerTitleLayout();

        // The fragment is set up after the toolbar, and only once orderId has been read in
        // onCreate.
        fragmentManager = getSupportFragmentManager();

        // A fragment restored from saved state is reused rather than added again.
        if (fragmentManager.findFragmentById(binding.fragmentContainer.getId()) instanceof SplitBillItemsFragment) {
            itemsFragment = (SplitBillItemsFragment) fragmentManager.findFragmentById(binding.fragmentContainer.getId());
            return;
        }

        // Create Fragments
        itemsFragment = new SplitBillItemsFragment();

        Bundle bundle = new Bundle();
        bundle.putString(Global.ORDER_ID, orderId);
        itemsFragment.setArguments(bundle);

        // Create Fragment Transaction
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Animation type
        Global.setFragmentAnimation(fragmentTransaction);
        // Add fragment to container
        fragmentTransaction.add(binding.fragmentContainer.getId(), itemsFragment);
        // Commit fragment transaction
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // When opened from the dashboard, the dashboard (still open beneath) is brought back tagged
        // "split_bill" before this screen closes.
        if (getIntent().getExtras() != null) {
            if (getIntent().hasExtra("from")) {
                if (getIntent().getExtras().getString("from").equals("dashboard")) {
                    Intent i = new Intent(this, DashboardActivity.class);
                    i.putExtra("from", "split_bill");
                    // CLEAR_TOP together with SINGLE_TOP reuses the existing dashboard instance
                    // and removes the activities above it, instead of starting a second dashboard.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
                }
            }
        }
        // The base call always runs, so this screen closes whether or not the dashboard was
        // started.
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change the language is applied again and the title is re-centred
        // for the new width.
        Utils.applySelectedLanguage();
        centerTitleLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setFullScreen(this, false);

        binding = ActivitySplitBillBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Content is drawn behind the system bars; the insets listener below adds the matching
        // margins.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        final WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (windowInsetsController != null) {
            // Dark icons for the status bar
            windowInsetsController.setAppearanceLightStatusBars(true);
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, windowInsets) -> applyWindowInsets(v, windowInsets));

        EventLogManager.getInstance(this).log(4, SplitBillActivity.class.getSimpleName());

        // The intent must carry extras; if the key is absent, orderId is null and is passed to the
        // fragment as it is.
        orderId = getIntent().getExtras().getString(Global.ORDER_ID);

        // Top toolbar
        setupToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // When the without-table preference is set, no items are added, so neither information nor
        // settings appears.
        if (!Prefs.getBoolean("without_table_preference")) {
            getMenuInflater().inflate(R.menu.split_bill_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventLogManager.getInstance(this).log(5, SplitBillActivity.class.getSimpleName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_information) {
            // If the order is not found, no dialog appears, but the tap is still reported as
            // handled.
            if (OrderManager.getInstance().getOrder(orderId) != null) {
                new InformationDialog(this, OrderManager.getInstance().getOrder(orderId)).show();
            }
            return true;
        } else if (itemId == R.id.action_settings) {
            SettingsActivity.open(this, "split_bill");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-centring 10 ms after resume covers a title whose width changed while the screen was
        // hidden.
        final Runnable r = new Runnable() {
            public void run() {
                centerTitleLayout();
            };
        };
        Handler h = new Handler();
        h.postDelayed(r, 10);
        WaiterPadApplication.getInstance().setLastIntent(getIntent());
    }
}
