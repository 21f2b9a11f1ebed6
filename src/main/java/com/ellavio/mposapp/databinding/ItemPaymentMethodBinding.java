/*
 * Gives typed access to a CheckBox, a RelativeLayout and two text views in layout R.layout.v1,
 * under a LinearLayout root. inflate builds the tree and passes its root to bind. bind finds
 * R.id.M0, R.id.t9, R.id.Pa and R.id.bb in that order, and builds the binding or throws naming the
 * first id it could not find.
 */
package com.ellavio.mposapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mpos.utils.CustomTextView;
import com.ellavio.mposapp.R;

public final class ItemPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  
  @NonNull
  public final CheckBox checkBox;
  
  @NonNull
  public final RelativeLayout layout;
  
  @NonNull
  public final CustomTextView textView1;
  
  @NonNull
  public final CustomTextView textView2;
  
  private ItemPaymentMethodBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull RelativeLayout layout, @NonNull CustomTextView textView1,
      @NonNull CustomTextView textView2) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.layout = layout;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params; the root is attached below, once, when asked. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentMethodBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.M0;
      // The CheckBox is looked up first, so if it is missing, R.id.M0 is the id in the error even
      // when later views are missing too.
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.t9;
      // The RelativeLayout and the text views are searched below rootView independently, so one of
      // them being nested in another does not change the lookup.
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.Pa;
      CustomTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.bb;
      CustomTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, so a root of another type fails with
      // ClassCastException after all four lookups succeeded.
      return new ItemPaymentMethodBinding((LinearLayout) rootView, checkBox, layout, textView1,
          textView2);
    }
    // id holds the id of the failed lookup; getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
