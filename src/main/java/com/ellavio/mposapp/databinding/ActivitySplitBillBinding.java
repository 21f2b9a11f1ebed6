/*
 * Binds the split-bill activity layout: a LinearLayout root holding a toolbar group and a
 * FrameLayout used as a fragment container. inflate creates the tree and passes it to bind, and
 * bind fetches five views by id under the root, grouping the four toolbar views into
 * ToolbarLayout. If any id is absent, bind stops at the first one and throws a
 * NullPointerException naming it, so a partly filled binding is never returned.
 */
package com.ellavio.mposapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mposapp.R;

/**
 * View binding of layout activity_split_bill.
 */
public final class ActivitySplitBillBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarLayout toolbarLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  /** The views of the included layout toolbarLayout. */
  public static final class ToolbarLayout {
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final View toolbarDivider;

    @NonNull
    public final Button backButton;

    @NonNull
    public final TextView titleText;

    /**
     * Private and called only from bind, after all four toolbar views have been found.
     */
    private ToolbarLayout(@NonNull Toolbar toolbar, @NonNull View toolbarDivider, @NonNull Button backButton, @NonNull TextView titleText) {
      this.toolbar = toolbar;
      this.toolbarDivider = toolbarDivider;
      this.backButton = backButton;
      this.titleText = titleText;
    }
  }

  /**
   * Receives the already built ToolbarLayout; it only stores references.
   */
  private ActivitySplitBillBinding(@NonNull LinearLayout rootView, @NonNull ToolbarLayout toolbarLayout, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplitBillBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root's layout_ attributes have no
    // parent to be applied against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplitBillBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded because LayoutInflater would then return the parent instead
    // of the new root; the root is added by hand so bind always gets the inflated root, and parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_split_bill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplitBillBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup so that, after a break, it names the view that was not found.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbarLayoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_divider;
      View toolbarLayoutToolbarDivider = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutToolbarDivider == null) {
        break missingId;
      }

      id = R.id.toolbar_back_button;
      // The generic lookup is cast to Button on assignment, so a view with this id of another type
      // throws ClassCastException here instead of returning null.
      Button toolbarLayoutBackButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutBackButton == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarLayoutTitleText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutTitleText == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The toolbar group is built only after every lookup has succeeded, and the root cast throws
      // ClassCastException if it is not a LinearLayout.
      return new ActivitySplitBillBinding((LinearLayout) rootView, new ToolbarLayout(toolbarLayoutToolbar, toolbarLayoutToolbarDivider, toolbarLayoutBackButton, toolbarLayoutTitleText), fragmentContainer);
    }
    // For example, if toolbar is found but toolbar_divider is not, id is R.id.toolbar_divider and
    // getResourceName turns it into a name of the form package:id/toolbar_divider for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
