/*
 * Holds typed references to the customer screen's bottom row, built from an inflated view through
 * bind. bind looks up the cancel button, the separator and the proceed button in that order and
 * stops at the first one missing. That failure raises a NullPointerException naming the missing
 * id. Unlike the other bar bindings, the root LinearLayout is not exposed as a named container
 * field.
 */
package com.ellavio.mposapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mposapp.R;

/**
 * Binds the customer selection screen's bottom bar: Cancel, the separator and Proceed.
 */
public final class LayoutCustomerBottomButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  /**
   * Typed only as View, because the separator can be any view class.
   */
  @NonNull
  public final View buttonSeparator;

  @NonNull
  public final Button proceedButton;

  private LayoutCustomerBottomButtonsBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull View buttonSeparator, @NonNull Button proceedButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.buttonSeparator = buttonSeparator;
    this.proceedButton = proceedButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomerBottomButtonsBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in order, so if the separator and the proceed button are both missing, the
    // message names only the separator.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.buttonSeparator;
      View buttonSeparator = ViewBindings.findChildViewById(rootView, id);
      if (buttonSeparator == null) {
        break missingId;
      }

      id = R.id.proceedButton;
      Button proceedButton = ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutCustomerBottomButtonsBinding((LinearLayout) rootView, cancelButton, buttonSeparator, proceedButton);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
