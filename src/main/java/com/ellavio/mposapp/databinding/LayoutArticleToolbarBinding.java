/*
 * Holds typed references to the article screen's toolbar and its title views, built from an
 * inflated view through bind. bind looks up titleContainer and then tvTitle, and stops at the
 * first one missing with a NullPointerException that names that id. It then casts the root to
 * Toolbar, and the toolbar field reuses that root.
 */
package com.ellavio.mposapp.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mposapp.R;

/**
 * Binds the article barcode screen's toolbar: the toolbar itself and its title inside a RelativeLayout.
 */
public final class LayoutArticleToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout titleContainer;

  @NonNull
  public final TextView tvTitle;

  private LayoutArticleToolbarBinding(@NonNull Toolbar rootView, @NonNull RelativeLayout titleContainer,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    // toolbar and rootView are the same object; the toolbar is the layout's root rather than a
    // child looked up by id.
    this.toolbar = rootView;
    this.titleContainer = titleContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutArticleToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup leaves the block with id still holding the failing id, so the message names
    // the first missing view only.
    missingId: {
      id = R.id.titleContainer;
      RelativeLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a Toolbar; any other root type fails here with
      // ClassCastException.
      return new LayoutArticleToolbarBinding((Toolbar) rootView, titleContainer, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
