/*
 * Gives typed access to three text views in layout R.layout.q1, whose root is a LinearLayout.
 * inflate inflates the layout and hands the root to bind. bind finds R.id.Gc, R.id.Ic and R.id.Jc
 * in that order and builds the binding, or throws naming the first id not found.
 */
package com.ellavio.mposapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mpos.utils.CustomTextView;
import com.ellavio.mposapp.R;

public final class ItemGiftCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  
  @NonNull
  public final CustomTextView textView1;
  
  @NonNull
  public final CustomTextView textView2;
  
  @NonNull
  public final CustomTextView textView3;
  
  private ItemGiftCardBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView textView1,
      @NonNull CustomTextView textView2, @NonNull CustomTextView textView3) {
    this.rootView = rootView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGiftCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the root comes back unattached, yet parent still supplies its
    // layout params. With attachToParent true, parent must be non-null because addView is called
    // on it.
    View root = inflater.inflate(R.layout.q1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGiftCardBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    // Each lookup sets id before searching, so a break leaves the id of the missing view; for
    // example R.id.Ic when only the second text view is absent.
    missingId: {
      id = R.id.Gc;
      CustomTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.Ic;
      CustomTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.Jc;
      CustomTextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException after all three
      // lookups succeeded.
      return new ItemGiftCardBinding((LinearLayout) rootView, textView1, textView2, textView3);
    }
    // getResourceName gives the readable resource name of that id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
