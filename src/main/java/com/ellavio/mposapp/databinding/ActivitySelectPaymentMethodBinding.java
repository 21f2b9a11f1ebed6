/*
 * Binds the payment-method selection layout: an included toolbar, a RecyclerView list and a
 * default-method Spinner. inflate creates the tree, and bind resolves five IDs in order, throwing
 * a NullPointerException that names the first missing one. It then builds the nested ToolbarLayout
 * and the outer binding together, so callers get either a full binding or an exception.
 */
package com.ellavio.mposapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mposapp.R;

/**
 * Holds typed references to the views of layout R.layout.activity_select_payment_method: the
 * toolbar, the method list and the default-method spinner.
 */
public final class ActivitySelectPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarLayout toolbarLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Spinner defaultPaymentMethodSpinner;

  /** The included toolbar: the Toolbar, its title and the back button. */
  public static final class ToolbarLayout {
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView toolbarTitle;

    @NonNull
    public final View backButton;

    /**
     * backButton is typed as a plain View, so any view under R.id.back_button binds without a cast
     * failure; callers cannot use Button methods on it without casting.
     */
    private ToolbarLayout(@NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull View backButton) {
      this.toolbar = toolbar;
      this.toolbarTitle = toolbarTitle;
      this.backButton = backButton;
    }
  }

  private ActivitySelectPaymentMethodBinding(@NonNull LinearLayout rootView, @NonNull ToolbarLayout toolbarLayout,
      @NonNull RecyclerView recyclerView, @NonNull Spinner defaultPaymentMethodSpinner) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.recyclerView = recyclerView;
    this.defaultPaymentMethodSpinner = defaultPaymentMethodSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for LayoutParams; attaching is handled next so bind always receives the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_select_payment_method, parent, false);
    // Requires a non-null parent when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectPaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so after a break the throw below reports
    // exactly the view that was missing.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }
      id = R.id.back_button;
      // The ID here is back_button, not the toolbar_back_button the other toolbar holders in this
      // package look up.
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.default_payment_method_spinner;
      Spinner defaultPaymentMethodSpinner = ViewBindings.findChildViewById(rootView, id);
      if (defaultPaymentMethodSpinner == null) {
        break missingId;
      }
      // The cast to LinearLayout fails with ClassCastException for any other root type.
      return new ActivitySelectPaymentMethodBinding((LinearLayout) rootView,
          new ToolbarLayout(toolbar, toolbarTitle, backButton), recyclerView, defaultPaymentMethodSpinner);
    }
    // Reached only on a break, with id still holding the failed lookup's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
