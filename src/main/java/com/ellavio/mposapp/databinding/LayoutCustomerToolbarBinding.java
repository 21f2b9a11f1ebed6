/*
 * Holds typed references to the customer screen's toolbar, its title container and its title text,
 * built from an inflated view through bind. bind checks toolbarTitleContainer first and
 * toolbarTitle second. The first one it cannot find stops the method with a NullPointerException
 * that names that id. The root is cast to Toolbar and stored both as rootView and as toolbar.
 */
package com.ellavio.mposapp.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mposapp.R;

/**
 * Binds the customer selection screen's toolbar: the toolbar and its title inside a RelativeLayout.
 */
public final class LayoutCustomerToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout toolbarTitleContainer;

  @NonNull
  public final TextView toolbarTitle;

  private LayoutCustomerToolbarBinding(@NonNull Toolbar rootView, @NonNull RelativeLayout toolbarTitleContainer,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    // The toolbar field is an alias of the root, not a separately found child.
    this.toolbar = rootView;
    this.toolbarTitleContainer = toolbarTitleContainer;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomerToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return; id then holds the id of the view that was not
    // found.
    missingId: {
      id = R.id.toolbarTitleContainer;
      RelativeLayout toolbarTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleContainer == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a Toolbar.
      return new LayoutCustomerToolbarBinding((Toolbar) rootView, toolbarTitleContainer, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
