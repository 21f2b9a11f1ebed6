/*
 * Binds layout activity_bluetooth_wrapper to typed fields. The toolbar's three views are grouped
 * in the nested ToolbarLayout class, not in a separate binding. Both inflate overloads end in
 * bind. bind looks up the toolbar, its container, its title and the device list below the outer
 * root. It throws on the first id it cannot find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mposapp.R;

/**
 * Holds typed references to the views of layout R.layout.activity_bluetooth_wrapper: the toolbar
 * (whose root is the Toolbar) and the device list.
 */
public final class ActivityBluetoothWrapperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarLayout toolbarLayout;

  @NonNull
  public final RecyclerView deviceList;

  /** The included toolbar: the Toolbar root, the bar inside it and its title. */
  public static final class ToolbarLayout implements ViewBinding {
    /**
     * The Toolbar found under R.id.toolbar. It is returned as this holder's root by getRoot.
     */
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final View toolbarContainer;

    @NonNull
    public final TextView titleText;

    /**
     * Private, so only the outer bind creates it, and only once all three of its views have been
     * found.
     */
    private ToolbarLayout(@NonNull Toolbar rootView, @NonNull View toolbarContainer, @NonNull TextView titleText) {
      this.rootView = rootView;
      this.toolbarContainer = toolbarContainer;
      this.titleText = titleText;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
      return rootView;
    }
  }

  private ActivityBluetoothWrapperBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarLayout toolbarLayout, @NonNull RecyclerView deviceList) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.deviceList = deviceList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBluetoothWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBluetoothWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when a parent is given: the parent only supplies
    // layout parameters. The root is then added by hand, so the value passed to bind is always the
    // layout's own root and never the parent.
    View root = inflater.inflate(R.layout.activity_bluetooth_wrapper, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBluetoothWrapperBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // All three toolbar views are looked up from the outer rootView, not from inside the
      // Toolbar.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.toolbar_container;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.device_list;
      RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }
      // The ToolbarLayout holder is built only here, after the device list has also been found, so
      // no half-filled holder exists.
      return new ActivityBluetoothWrapperBinding((LinearLayout) rootView,
          new ToolbarLayout(toolbar, toolbarContainer, titleText), deviceList);
    }
    // Reached only through a break. id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
