/*
 * Gives typed access to a RadioButton, a RelativeLayout and a text view in layout R.layout.w1,
 * under a LinearLayout root. inflate builds the tree and hands the root to bind. bind finds
 * R.id.I8, R.id.x9 and R.id.cb in order, and either builds the binding or throws naming the first
 * id not found.
 */
package com.ellavio.mposapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mpos.utils.CustomTextView;
import com.ellavio.mposapp.R;

public final class ItemScreenTimeOutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  
  @NonNull
  public final RadioButton radioButton;
  
  @NonNull
  public final RelativeLayout layout;
  
  @NonNull
  public final CustomTextView textView;
  
  private ItemScreenTimeOutBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioButton, @NonNull RelativeLayout layout,
      @NonNull CustomTextView textView) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.layout = layout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScreenTimeOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only; the root is attached below, once, if requested. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.w1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScreenTimeOutBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    // Each step assigns id before searching, so a break carries the id of the view that was
    // missing; for example R.id.x9 when the RadioButton exists but the RelativeLayout does not.
    missingId: {
      id = R.id.I8;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.x9;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.cb;
      CustomTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException after all three
      // lookups succeeded.
      return new ItemScreenTimeOutBinding((LinearLayout) rootView, radioButton, layout, textView);
    }
    // Only the first missing id is reported, since the block is left at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
