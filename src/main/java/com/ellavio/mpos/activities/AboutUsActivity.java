package com.ellavio.mpos.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.ellavio.mpos.managers.EventLogManager;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;
import com.ellavio.mposapp.databinding.ActivityAboutUsBinding;

import java.util.Calendar;

public class AboutUsActivity extends BaseNfcActionbarActivity {
  private ActivityAboutUsBinding binding;

  /**
   * Turns the system bar insets into top and bottom margins on the root view, then consumes the
   * insets so child views do not apply them again.
   */
  private static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
    Insets systemBars = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    params.topMargin = systemBars.top;
    params.bottomMargin = systemBars.bottom;
    view.setLayoutParams(params);

    return WindowInsetsCompat.CONSUMED;
  }

  private void openFirstLink(View view) {
    openUrl(getString(R.string.first_link_url));
  }

  private void openSecondLink(View view) {
    openUrl(getString(R.string.second_link_url));
  }

  private void openThirdLink(View view) {
    openUrl(getString(R.string.third_link_url));
  }

  private void openFourthLink(View view) {
    openUrl(getString(R.string.fourth_link_url));
  }

  private void finishAndExit() {
    finish();
    Global.applyBackTransition(AboutUsActivity.this);
  }

  /**
   * Waits 150 ms on the close button before finishing, so the tap can show before the screen
   * leaves.
   */
  private void closeWithDelay(View view) {
    binding.closeButton.postDelayed(this::finishAndExit, 150);
  }

  private void openUrl(String url) {
    if (!url.startsWith("http://") && !url.startsWith("https://"))
      url = "http://" + url;

    Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    startActivity(openUrlIntent);
  }

  @Override
  public void onBackPressed() {
    finish();
    Global.applyBackTransition(this);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    Utils.applySelectedLanguage();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Full screen is requested before super.onCreate, ahead of the window setup in the base class.
    Utils.setFullScreen(this, true);

    super.onCreate(savedInstanceState);

    binding = ActivityAboutUsBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    // With decor fitting system windows set to true, the light status bar flag asks for dark
    // status icons.
    WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
    WindowInsetsControllerCompat windowInsetsController =
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
    if (windowInsetsController != null) {
      windowInsetsController.setAppearanceLightStatusBars(true);
    }
    ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (view, windowInsetsCompat) -> applyWindowInsets(view,
        windowInsetsCompat));

    // Logs event code 4 with the class name; onDestroy logs code 5 for the same screen.
    EventLogManager.getInstance(this).log(4, AboutUsActivity.class.getSimpleName());
    // The version and build numbers are fixed in code; only the labels come from LanguageManager.
    binding.versionText.setText(LanguageManager.getInstance().getVersionLabel() + " 4.2.0 (" + LanguageManager.getInstance().getBuildLabel() + " 10)");
    binding.firstLinkText.setText(getString(R.string.first_link_url));
    Calendar calendar = Calendar.getInstance();
    int currentYear = calendar.get(Calendar.YEAR);
    // The year is read from the device clock each time the screen is created.
    binding.copyrightText.setText(String.format(getString(R.string.copyright_format), currentYear));
    binding.firstLinkText.setOnClickListener(this::openFirstLink);
    binding.secondLinkButton.setOnClickListener(this::openSecondLink);
    binding.thirdLinkButton.setOnClickListener(this::openThirdLink);
    binding.fourthLinkButton.setOnClickListener(this::openFourthLink);
    binding.closeButton.setOnClickListener(this::closeWithDelay);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventLogManager.getInstance(AboutUsActivity.this).log(5, AboutUsActivity.class.getSimpleName());
  }
}
