/*
 * Gives typed access to an image view and a text view under a LinearLayoutCompat root. There is no
 * inflate method, so it binds a view that is already in a tree; FragmentValidateTwofaBinding calls
 * bind on its toolbar view. bind finds R.id.j0 and then R.id.mb, and throws naming the first of
 * them that is missing.
 */
package com.ellavio.mposapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mpos.utils.CustomTextView;
import com.ellavio.mposapp.R;

public final class LayoutNewToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;
  
  @NonNull
  public final AppCompatImageView imageView;
  
  @NonNull
  public final CustomTextView textView;
  
  private LayoutNewToolbarBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView imageView, @NonNull CustomTextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * The root is cast to LinearLayoutCompat only after both lookups, so a root of another type
   * fails with ClassCastException only once both children are found.
   */
  @NonNull
  public static LayoutNewToolbarBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.j0;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.mb;
      CustomTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new LayoutNewToolbarBinding((LinearLayoutCompat) rootView, imageView, textView);
    }
    // When this bind is called as a nested binding, this exception propagates out of the outer
    // bind unchanged and names this toolbar's id, not the outer one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
