/*
 * Gives typed access to the views of layout R.layout.a1 under a ConstraintLayout root: a button,
 * six OtpEditText inputs, an image, two texts, a linear layout and a nested toolbar binding. Both
 * inflate overloads end in bind, which looks up each id in order and throws naming the first one
 * missing. The toolbar is found as a plain view and then bound through
 * LayoutNewToolbarBinding.bind. Its own children are therefore checked as well, and the toolbar
 * field holds that binding rather than a view.
 */
package com.ellavio.mposapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mpos.utils.CustomButton;
import com.ellavio.mpos.utils.OtpEditText;
import com.ellavio.mposapp.R;

public final class FragmentValidateTwofaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  
  @NonNull
  public final CustomButton button;
  
  @NonNull
  public final OtpEditText otpInput1;
  
  @NonNull
  public final OtpEditText otpInput2;
  
  @NonNull
  public final OtpEditText otpInput3;
  
  @NonNull
  public final OtpEditText otpInput4;
  
  @NonNull
  public final OtpEditText otpInput5;
  
  @NonNull
  public final OtpEditText otpInput6;
  
  @NonNull
  public final AppCompatImageView imageView;
  
  /**
   * A binding, not a view: the toolbar view itself is reached through toolbar.getRoot().
   */
  @NonNull
  public final LayoutNewToolbarBinding toolbar;
  
  @NonNull
  public final LinearLayoutCompat linearLayout;
  
  @NonNull
  public final AppCompatTextView textView1;
  
  @NonNull
  public final AppCompatTextView textView2;
  
  private FragmentValidateTwofaBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomButton button, @NonNull OtpEditText otpInput1,
      @NonNull OtpEditText otpInput2, @NonNull OtpEditText otpInput3,
      @NonNull OtpEditText otpInput4, @NonNull OtpEditText otpInput5,
      @NonNull OtpEditText otpInput6, @NonNull AppCompatImageView imageView,
      @NonNull LayoutNewToolbarBinding toolbar, @NonNull LinearLayoutCompat linearLayout,
      @NonNull AppCompatTextView textView1, @NonNull AppCompatTextView textView2) {
    this.rootView = rootView;
    this.button = button;
    this.otpInput1 = otpInput1;
    this.otpInput2 = otpInput2;
    this.otpInput3 = otpInput3;
    this.otpInput4 = otpInput4;
    this.otpInput5 = otpInput5;
    this.otpInput6 = otpInput6;
    this.imageView = imageView;
    this.toolbar = toolbar;
    this.linearLayout = linearLayout;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and does not attach, so the inflater has no parent to build layout params for
   * the root from.
   */
  @NonNull
  public static FragmentValidateTwofaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentValidateTwofaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done by the addView below so it
    // happens once. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.a1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout; the cast happens only when the binding is constructed,
   * after every lookup.
   */
  @NonNull
  public static FragmentValidateTwofaBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    // Lookups stop at the first null and leave that view's id in id, so only the first missing
    // view is reported.
    missingId: {
      id = R.id.v0;
      CustomButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The six OTP inputs are searched in order, R.id.U1 through R.id.Z1; if, say, R.id.W1 is the
      // first one absent, that is the id named in the error.
      id = R.id.U1;
      OtpEditText otpInput1 = ViewBindings.findChildViewById(rootView, id);
      if (otpInput1 == null) {
        break missingId;
      }

      id = R.id.V1;
      OtpEditText otpInput2 = ViewBindings.findChildViewById(rootView, id);
      if (otpInput2 == null) {
        break missingId;
      }

      id = R.id.W1;
      OtpEditText otpInput3 = ViewBindings.findChildViewById(rootView, id);
      if (otpInput3 == null) {
        break missingId;
      }

      id = R.id.X1;
      OtpEditText otpInput4 = ViewBindings.findChildViewById(rootView, id);
      if (otpInput4 == null) {
        break missingId;
      }

      id = R.id.Y1;
      OtpEditText otpInput5 = ViewBindings.findChildViewById(rootView, id);
      if (otpInput5 == null) {
        break missingId;
      }

      id = R.id.Z1;
      OtpEditText otpInput6 = ViewBindings.findChildViewById(rootView, id);
      if (otpInput6 == null) {
        break missingId;
      }

      id = R.id.A3;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.w7;
      // Looked up as a plain View because its children are typed by the nested binding below, not
      // here.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // If the toolbar lacks one of its children, the nested bind throws its own
      // NullPointerException naming an id inside the toolbar, such as R.id.j0. That exception
      // leaves this method directly, so the lookups after it do not run. The nested bind also
      // casts the toolbar view to LinearLayoutCompat.
      LayoutNewToolbarBinding binding_toolbar = LayoutNewToolbarBinding.bind(toolbar);

      id = R.id.C7;
      LinearLayoutCompat linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.Va;
      AppCompatTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.qb;
      AppCompatTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The nested binding, not the toolbar view, goes into the constructor.
      return new FragmentValidateTwofaBinding((ConstraintLayout) rootView, button, otpInput1,
          otpInput2, otpInput3, otpInput4, otpInput5, otpInput6, imageView, binding_toolbar,
          linearLayout, textView1, textView2);
    }
    // id still holds the id of the lookup that returned null, because each step assigns it before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
