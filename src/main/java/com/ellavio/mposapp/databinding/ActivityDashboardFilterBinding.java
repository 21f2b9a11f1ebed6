/*
 * Wraps the inflated dashboard filter layout in typed fields, looking up every view once while the
 * binding is built. inflate hands a fresh, unattached tree to bind, which casts the root to
 * LinearLayout and runs the constructor. The constructor fills the two nested groups first and
 * then its own fields, each through require. Lookups run in field order, so the first absent ID
 * aborts construction with a NullPointerException naming that resource, and no partly filled
 * binding is returned.
 */
package com.ellavio.mposapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mposapp.R;

/**
 * Binds activity_dashboard_filter: the display and view-as radio rows, the pages list, the
 * toolbar (close icon and title) and the save/cancel bar (R.id.Q7/R.id.C0, as in ok_cancel).
 */
public final class ActivityDashboardFilterBinding implements ViewBinding {
  /** The filter's toolbar include. */
  public static final class ToolbarLayout {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final View closeIcon;
    @NonNull
    public final TextView titleText;

    /**
     * Package-private, so only the outer constructor creates it; it searches the whole filter root
     * that constructor passes in, not a separate subtree.
     */
    ToolbarLayout(@NonNull View root) {
      toolbar = require(root, R.id.filter_toolbar);
      closeIcon = require(root, R.id.filter_close_icon);
      titleText = require(root, R.id.filter_title_text);
    }
  }

  /** The save/cancel bar. */
  public static final class ButtonBar {
    @NonNull
    public final Button saveButton;
    @NonNull
    public final Button cancelButton;

    ButtonBar(@NonNull View root) {
      saveButton = require(root, R.id.Q7);
      cancelButton = require(root, R.id.C0);
    }
  }

  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ToolbarLayout toolbarLayout;
  @NonNull
  public final ButtonBar buttonBar;
  @NonNull
  public final RadioButton displayAllRadio;
  @NonNull
  public final RadioButton displaySelectedRadio;
  @NonNull
  public final RadioButton roomRadio;
  @NonNull
  public final RadioButton statusRadio;
  @NonNull
  public final View displayAllRow;
  @NonNull
  public final View displaySelectedRow;
  @NonNull
  public final View roomRow;
  @NonNull
  public final View statusRow;
  @NonNull
  public final TextView displayLabel;
  @NonNull
  public final TextView showAllLabel;
  @NonNull
  public final TextView showSelectedLabel;
  @NonNull
  public final TextView viewAsLabel;
  @NonNull
  public final TextView roomLabel;
  @NonNull
  public final TextView statusLabel;
  @NonNull
  public final TextView pagesLabel;
  @NonNull
  public final View pagesHeader;
  @NonNull
  public final ViewGroup pagesContainer;

  private ActivityDashboardFilterBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // The nested groups are resolved before the flat fields, so a missing toolbar or bar ID is
    // reported ahead of any missing radio, row or label.
    toolbarLayout = new ToolbarLayout(rootView);
    buttonBar = new ButtonBar(rootView);
    displayAllRadio = require(rootView, R.id.d8);
    displaySelectedRadio = require(rootView, R.id.C8);
    roomRadio = require(rootView, R.id.H8);
    statusRadio = require(rootView, R.id.J8);
    displayAllRow = require(rootView, R.id.X8);
    displaySelectedRow = require(rootView, R.id.q9);
    roomRow = require(rootView, R.id.w9);
    statusRow = require(rootView, R.id.D9);
    displayLabel = require(rootView, R.id.filter_display_label);
    showAllLabel = require(rootView, R.id.filter_show_all_label);
    showSelectedLabel = require(rootView, R.id.filter_show_selected_label);
    viewAsLabel = require(rootView, R.id.filter_view_as_label);
    roomLabel = require(rootView, R.id.filter_room_label);
    statusLabel = require(rootView, R.id.filter_status_label);
    pagesLabel = require(rootView, R.id.filter_pages_label);
    pagesHeader = require(rootView, R.id.filter_pages_header);
    pagesContainer = require(rootView, R.id.filter_pages_container);
  }

  /** Finds a required child view; a missing one fails as the generated bindings do. */
  private static <T extends View> T require(View rootView, int id) {
    // Null means no view under rootView carries the ID. T is inferred from the assignment target,
    // so a view of another class under that ID fails with ClassCastException at the caller's
    // assignment. The nested classes can call this private helper because they are members of the
    // outer class.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // Turns the int ID into its resource name, so the message reads like
      // package:id/filter_title_text rather than a raw number.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDashboardFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout_ attributes are not
    // resolved against a container; the caller must place getRoot() itself.
    return bind(inflater.inflate(R.layout.activity_dashboard_filter, null, false));
  }

  @NonNull
  public static ActivityDashboardFilterBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the view is not a LinearLayout; a missing ID then throws from
    // require inside the constructor.
    return new ActivityDashboardFilterBinding((LinearLayout) rootView);
  }
}
