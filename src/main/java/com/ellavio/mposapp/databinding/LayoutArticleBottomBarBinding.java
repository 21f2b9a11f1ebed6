/*
 * Holds typed references to the article screen's bottom bar and builds them from an already
 * inflated view through bind. bind looks up the child ids one after another and stops at the first
 * one it cannot find, throwing with that id's resource name. When every lookup succeeds, it casts
 * the root to LinearLayout, and that same object also serves as buttonsContainer.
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
 * Binds the article barcode screen's bottom bar: Cancel and Send in their container.
 */
public final class LayoutArticleBottomBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSend;

  private LayoutArticleBottomBarBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSend) {
    this.rootView = rootView;
    // buttonsContainer is the root itself rather than a separate child, so both fields point at
    // one LinearLayout.
    this.buttonsContainer = rootView;
    this.btnCancel = btnCancel;
    this.btnSend = btnSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutArticleBottomBarBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to the id that failed, and the
    // code after the block reports that id.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSend;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new LayoutArticleBottomBarBinding((LinearLayout) rootView, btnCancel, btnSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
