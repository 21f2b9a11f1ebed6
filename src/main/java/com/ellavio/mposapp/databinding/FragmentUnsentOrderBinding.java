/*
 * Gives typed access to a text view and a RecyclerView inside layout R.layout.Z0, whose root is a
 * RelativeLayout. inflate builds the tree and passes it to bind. bind looks up R.id.K4 and then
 * R.id.ia, and either builds the binding or throws naming the first id it could not find.
 */
package com.ellavio.mposapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mpos.utils.CustomTextView;
import com.ellavio.mposapp.R;

public final class FragmentUnsentOrderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomTextView textView;
  
  @NonNull
  public final RecyclerView recyclerView;
  
  private FragmentUnsentOrderBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView textView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.textView = textView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnsentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params; attaching is done below so
    // that it happens once. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.Z0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnsentOrderBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.K4;
      CustomTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.ia;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException, and only
      // after both lookups succeeded.
      return new FragmentUnsentOrderBinding((RelativeLayout) rootView, textView, recyclerView);
    }
    // id holds whichever lookup failed: for example R.id.ia when the text view exists but the
    // RecyclerView does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
