/*
 * Holds typed references to the views of layout R.layout.Y0, whose root is a ScrollView, so
 * callers can reach them without repeated lookups. inflate builds the view tree and hands its root
 * to bind. bind looks up each child by id in a fixed order, and either builds the binding with all
 * of them or throws naming the first id it could not find. The fields are final and are set once
 * in the private constructor, which only bind calls, so a binding exists only when every lookup
 * succeeded.
 */
package com.ellavio.mposapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mpos.utils.CustomTextView;
import com.ellavio.mposapp.R;

public final class FragmentTableSettingsBinding implements ViewBinding {
  /**
   * The same object as scrollView; getRoot returns it.
   */
  @NonNull
  private final ScrollView rootView;
  
  @NonNull
  public final CustomTextView textView1;
  
  @NonNull
  public final CustomTextView textView2;
  
  @NonNull
  public final CustomTextView textView3;
  
  @NonNull
  public final CustomTextView textView4;
  
  @NonNull
  public final CustomTextView textView5;
  
  @NonNull
  public final LinearLayout layout1;
  
  @NonNull
  public final LinearLayout layout2;
  
  @NonNull
  public final LinearLayout layout3;
  
  @NonNull
  public final LinearLayout layout4;
  
  @NonNull
  public final LinearLayout layout5;
  
  @NonNull
  public final RelativeLayout layout6;
  
  @NonNull
  public final RelativeLayout layout7;
  
  @NonNull
  public final RelativeLayout layout8;
  
  /**
   * Not looked up by id: bind casts the root itself into this field, so scrollView and getRoot()
   * refer to one view.
   */
  @NonNull
  public final ScrollView scrollView;
  
  @NonNull
  public final SwitchCompat switch1;
  
  @NonNull
  public final SwitchCompat switch2;
  
  @NonNull
  public final SwitchCompat switch3;
  
  @NonNull
  public final CustomTextView textView6;
  
  @NonNull
  public final CustomTextView textView7;
  
  @NonNull
  public final CustomTextView textView8;
  
  @NonNull
  public final CustomTextView textView9;
  
  @NonNull
  public final CustomTextView textView10;
  
  @NonNull
  public final View view1;
  
  /**
   * Only bind calls this, after every lookup returned a view, so no argument is null here.
   */
  private FragmentTableSettingsBinding(@NonNull ScrollView rootView, @NonNull CustomTextView textView1,
      @NonNull CustomTextView textView2, @NonNull CustomTextView textView3,
      @NonNull CustomTextView textView4, @NonNull CustomTextView textView5,
      @NonNull LinearLayout layout1, @NonNull LinearLayout layout2,
      @NonNull LinearLayout layout3, @NonNull LinearLayout layout4,
      @NonNull LinearLayout layout5, @NonNull RelativeLayout layout6,
      @NonNull RelativeLayout layout7, @NonNull RelativeLayout layout8, @NonNull ScrollView scrollView,
      @NonNull SwitchCompat switch1, @NonNull SwitchCompat switch2, @NonNull SwitchCompat switch3,
      @NonNull CustomTextView textView6, @NonNull CustomTextView textView7,
      @NonNull CustomTextView textView8, @NonNull CustomTextView textView9,
      @NonNull CustomTextView textView10, @NonNull View view1) {
    this.rootView = rootView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.layout5 = layout5;
    this.layout6 = layout6;
    this.layout7 = layout7;
    this.layout8 = layout8;
    this.scrollView = scrollView;
    this.switch1 = switch1;
    this.switch2 = switch2;
    this.switch3 = switch3;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.textView10 = textView10;
    this.view1 = view1;
  }

  /**
   * Returns the root given to bind; for a binding made by inflate this is the inflated view,
   * already added to parent if that was requested.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTableSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching is asked for: passing parent still
    // lets the inflater build layout params from it, and the addView below attaches the root
    // exactly once. A true attachToParent needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.Y0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root was added, so if a view is missing the exception is thrown with the
    // root already inside parent.
    return bind(root);
  }

  /**
   * rootView must be a ScrollView, because it is cast partway through the lookups; a root of
   * another type throws ClassCastException once the views before that cast were found.
   */
  @NonNull
  public static FragmentTableSettingsBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    // Lookups run in this order and stop at the first null, so when several views are missing only
    // the first is reported. Example: if R.id.r4 is found but R.id.i5 is not, the break leaves id
    // equal to R.id.i5 and the message names that resource.
    missingId: {
      id = R.id.r4;
      // findChildViewById returns null when no view below rootView carries the id, which is the
      // only case that leaves the block early.
      CustomTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.i5;
      CustomTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.j5;
      CustomTextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.p5;
      CustomTextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.y5;
      CustomTextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.q6;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.R6;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.U6;
      LinearLayout layout3 = ViewBindings.findChildViewById(rootView, id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.h7;
      LinearLayout layout4 = ViewBindings.findChildViewById(rootView, id);
      if (layout4 == null) {
        break missingId;
      }

      id = R.id.p7;
      LinearLayout layout5 = ViewBindings.findChildViewById(rootView, id);
      if (layout5 == null) {
        break missingId;
      }

      id = R.id.l9;
      RelativeLayout layout6 = ViewBindings.findChildViewById(rootView, id);
      if (layout6 == null) {
        break missingId;
      }

      id = R.id.z9;
      RelativeLayout layout7 = ViewBindings.findChildViewById(rootView, id);
      if (layout7 == null) {
        break missingId;
      }

      id = R.id.C9;
      RelativeLayout layout8 = ViewBindings.findChildViewById(rootView, id);
      if (layout8 == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root of the wrong type fails here only after the
      // thirteen lookups above succeeded, and before the switches are searched.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.xa;
      SwitchCompat switch1 = ViewBindings.findChildViewById(rootView, id);
      if (switch1 == null) {
        break missingId;
      }

      id = R.id.Ca;
      SwitchCompat switch2 = ViewBindings.findChildViewById(rootView, id);
      if (switch2 == null) {
        break missingId;
      }

      id = R.id.Ia;
      SwitchCompat switch3 = ViewBindings.findChildViewById(rootView, id);
      if (switch3 == null) {
        break missingId;
      }

      id = R.id.zc;
      CustomTextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.Nd;
      CustomTextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.de;
      CustomTextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.ge;
      CustomTextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.oe;
      CustomTextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.Re;
      // Typed as plain View, so a view of any class with this id satisfies the lookup.
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as scrollView.
      return new FragmentTableSettingsBinding((ScrollView) rootView, textView1, textView2,
          textView3, textView4, textView5, layout1, layout2, layout3, layout4, layout5, layout6,
          layout7, layout8, scrollView, switch1, switch2, switch3, textView6, textView7, textView8,
          textView9, textView10, view1);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; it
    // throws Resources.NotFoundException instead if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than building a binding with nulls, keeps every public field non-null
    // as its annotation states.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
