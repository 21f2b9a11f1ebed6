/*
 * Gives typed, final references to the views of layout activity_article_barcode. inflate builds
 * the layout without a parent and passes its root to bind. bind finds each required view below
 * that root in a fixed order and wraps the included toolbar and bottom bar in their own bindings.
 * It builds the instance only when every lookup succeeds. The first missing id ends the lookups
 * and throws a NullPointerException that names that id.
 */
package com.ellavio.mposapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mposapp.R;

/**
 * Binds the article barcode screen: toolbar, camera preview, typed barcode with search and clear,
 * the scanned articles (or the empty text) and the Cancel/Send bar.
 */
public final class ActivityArticleBarcodeBinding implements ViewBinding {
  /**
   * The inflated layout root, cast to LinearLayout in bind. A root of any other type passes every
   * lookup and then fails the cast with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Built by LayoutArticleToolbarBinding.bind from the included view whose id is
   * R.id.toolbarLayout, so its fields come from that included layout.
   */
  @NonNull
  public final LayoutArticleToolbarBinding toolbarLayout;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final LinearLayout manualInputLayout;

  @NonNull
  public final EditText etBarcode;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView rvArticles;

  @NonNull
  public final LayoutArticleBottomBarBinding bottomBar;

  private ActivityArticleBarcodeBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutArticleToolbarBinding toolbarLayout, @NonNull PreviewView previewView,
      @NonNull LinearLayout manualInputLayout, @NonNull EditText etBarcode, @NonNull Button btnSearch,
      @NonNull Button btnClear, @NonNull TextView emptyView, @NonNull RecyclerView rvArticles,
      @NonNull LayoutArticleBottomBarBinding bottomBar) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.previewView = previewView;
    this.manualInputLayout = manualInputLayout;
    this.etBarcode = etBarcode;
    this.btnSearch = btnSearch;
    this.btnClear = btnClear;
    this.emptyView = emptyView;
    this.rvArticles = rvArticles;
    this.bottomBar = bottomBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArticleBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToParent false, so nothing is attached. The caller must
    // place getRoot() itself, for example as the activity's content view.
    return bind(inflater.inflate(R.layout.activity_article_barcode, null, false));
  }

  @NonNull
  public static ActivityArticleBarcodeBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step, so after a break the error below names exactly
    // the first view that was not found.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw after it. Only a complete
    // set of views reaches the return inside.
    missingId: {
      id = R.id.toolbarLayout;
      // findChildViewById searches the views below the root and returns null when none has this
      // id.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The included toolbar is bound as soon as it is found, before any of the later lookups run.
      LayoutArticleToolbarBinding bindingToolbarLayout = LayoutArticleToolbarBinding.bind(toolbarLayout);

      id = R.id.previewView;
      // The generic result is cast to the declared type on assignment. If the layout gives this id
      // a different view type, bind throws a ClassCastException, not the missing-view error.
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.manualInputLayout;
      LinearLayout manualInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (manualInputLayout == null) {
        break missingId;
      }

      id = R.id.etBarcode;
      EditText etBarcode = ViewBindings.findChildViewById(rootView, id);
      if (etBarcode == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btnClear;
      Button btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.rvArticles;
      RecyclerView rvArticles = ViewBindings.findChildViewById(rootView, id);
      if (rvArticles == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      // The bottom bar is bound the same way as the toolbar. It is the last lookup, so a failure
      // here means every earlier view was found.
      LayoutArticleBottomBarBinding bindingBottomBar = LayoutArticleBottomBarBinding.bind(bottomBar);

      return new ActivityArticleBarcodeBinding((LinearLayout) rootView, bindingToolbarLayout, previewView,
          manualInputLayout, etBarcode, btnSearch, btnClear, emptyView, rvArticles, bindingBottomBar);
    }
    // getResourceName turns the numeric id into its package:type/name form. For the barcode field
    // the message ends with com.ellavio.mposapp:id/etBarcode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
