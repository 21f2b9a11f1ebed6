/*
 * Binds the join-table fragment layout, a FrameLayout root holding one RecyclerView of tables. The
 * only inflate overload takes the parent container and an attach flag from the caller, and bind
 * then fetches the RecyclerView by id, throwing a NullPointerException naming the id if it is
 * absent.
 */
package com.ellavio.mposapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mposapp.R;

/**
 * Binds fragment_join_table: a FrameLayout root holding the tables' RecyclerView.
 */
public final class FragmentJoinTableBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Exposed as recyclerView, although bind looks it up by R.id.tablesRecyclerView.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentJoinTableBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJoinTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand so bind receives the inflated root and not the parent; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_join_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJoinTableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tablesRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // The root cast throws ClassCastException if the root is not a FrameLayout.
      return new FragmentJoinTableBinding((FrameLayout) rootView, recyclerView);
    }
    // R.id.tablesRecyclerView is the only id this binding looks up, so it is the only name the
    // message can carry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
