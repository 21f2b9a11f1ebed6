/*
 * Gives typed access to two buttons under a LinearLayout root. There is no inflate method, so it
 * binds a view that already exists. bind finds R.id.C0 and then R.id.Q7, and throws naming the
 * first id not found.
 */
package com.ellavio.mposapp.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mpos.utils.CustomButton;
import com.ellavio.mposapp.R;

public final class OkCancelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  
  @NonNull
  public final CustomButton button1;
  
  @NonNull
  public final LinearLayout container;
  
  @NonNull
  public final CustomButton button2;
  
  private OkCancelBinding(@NonNull LinearLayout rootView, @NonNull CustomButton button1,
      @NonNull LinearLayout container, @NonNull CustomButton button2) {
    this.rootView = rootView;
    this.button1 = button1;
    this.container = container;
    this.button2 = button2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OkCancelBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.C0;
      CustomButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      // container is the root itself, not a looked-up child, so it needs no id check. A root that
      // is not a LinearLayout fails here with ClassCastException, before R.id.Q7 is searched.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.Q7;
      CustomButton button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      // container and rootView are the same object.
      return new OkCancelBinding((LinearLayout) rootView, button1, container, button2);
    }
    // id holds R.id.C0 or R.id.Q7, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
