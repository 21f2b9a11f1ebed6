/*
 * Wraps the activity_setting layout in one object whose final fields point at its toolbar, back
 * button, title text and two ViewPagers. A caller either inflates the layout through inflate,
 * which hands the new root to bind, or passes an already inflated root straight to bind. bind
 * looks each id up under the root in a fixed order and builds the object only once every view has
 * been found; otherwise it throws a NullPointerException naming the first absent id. The
 * references are final, so a binding stays tied to the one view tree it was built from.
 */
package com.ellavio.mposapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ellavio.mposapp.R;

/**
 * Holds typed references to the views of layout R.layout.activity_setting: the toolbar, the tab
 * strip (tabsPager) and the pages (settingsPager).
 */
public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarLayout toolbarLayout;

  @NonNull
  public final ViewPager tabsPager;

  @NonNull
  public final ViewPager settingsPager;

  /** The included toolbar: back button, title and the Toolbar itself. */
  public static final class ToolbarLayout {
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final View backButton;

    @NonNull
    public final TextView titleText;

    /**
     * Private, so bind is the only place that builds it; its three views come from separate
     * lookups on the whole activity root, not on the toolbar's own root.
     */
    private ToolbarLayout(@NonNull Toolbar toolbar, @NonNull View backButton, @NonNull TextView titleText) {
      this.toolbar = toolbar;
      this.backButton = backButton;
      this.titleText = titleText;
    }
  }

  /**
   * Only stores references; bind has already checked that every argument is non-null.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull ToolbarLayout toolbarLayout,
      @NonNull ViewPager tabsPager, @NonNull ViewPager settingsPager) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.tabsPager = tabsPager;
    this.settingsPager = settingsPager;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, the type bind cast the root to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means LayoutInflater has no parent to build layout params from, so the root's
    // layout_ attributes in the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can create matching layout params; attaching is
    // done by hand below, and attachToParent true with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id holding the first missing
    // view's id, which the code after the block reports.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.back_button;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.tabs_pager;
      ViewPager tabsPager = ViewBindings.findChildViewById(rootView, id);
      if (tabsPager == null) {
        break missingId;
      }
      id = R.id.settings_pager;
      ViewPager settingsPager = ViewBindings.findChildViewById(rootView, id);
      if (settingsPager == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the view passed in as the root is not a
      // LinearLayout.
      return new ActivitySettingBinding((LinearLayout) rootView,
          new ToolbarLayout(toolbar, backButton, titleText), tabsPager, settingsPager);
    }
    // For example, with every view present except settings_pager, id is R.id.settings_pager here
    // and the message ends with a name of the form package:id/settings_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
