/*
 * Binds layout activity_coupon_code to typed fields. The views of the included toolbar and bottom
 * buttons are grouped in two nested holder classes. These holders do not implement ViewBinding and
 * keep no root view of their own. bind finds every view, the holders' views included, below the
 * outer root in declaration order. It creates the holders and the binding only after the last
 * lookup succeeds. The first missing id throws a NullPointerException that names it.
 */
package com.ellavio.mposapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mposapp.R;

/**
 * View binding of layout activity_coupon_code.
 */
public final class ActivityCouponCodeBinding implements ViewBinding {
  /**
   * Layout root, cast to LinearLayout only at the end of bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holder for the toolbar, back button and toolbar title. It is built from ids R.id.toolbar,
   * R.id.toolbar_back_button and R.id.toolbar_title.
   */
  @NonNull
  public final ToolbarLayout toolbarLayout;

  /**
   * Found under R.id.title_text. This is a different view from toolbarLayout.titleText, which
   * comes from R.id.toolbar_title.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final EditText couponCodeInput;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final Button scanButton;

  @NonNull
  public final LinearLayout scanLayout;

  /**
   * Camera preview surface found under R.id.preview_view. This binding does not start or attach
   * any camera.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final Button keyboardButton;

  @NonNull
  public final LinearLayout couponListLayout;

  @NonNull
  public final RecyclerView couponRecyclerView;

  /**
   * Holder for the cancel and confirm buttons, which come from R.id.cancel_button and
   * R.id.confirm_button.
   */
  @NonNull
  public final BottomButtons bottomButtons;

  /** The views of the included layout toolbarLayout. */
  public static final class ToolbarLayout {
    /**
     * The Toolbar is a plain field here. It is not a root, because this holder has no getRoot.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final Button backButton;

    @NonNull
    public final TextView titleText;

    /**
     * Private, so only the outer bind can create it, after all three views have been found.
     */
    private ToolbarLayout(@NonNull Toolbar toolbar, @NonNull Button backButton, @NonNull TextView titleText) {
      this.toolbar = toolbar;
      this.backButton = backButton;
      this.titleText = titleText;
    }
  }

  /** The views of the included layout bottomButtons. */
  public static final class BottomButtons {
    /**
     * Only the two buttons are kept. The view that contains them in the included layout is not
     * kept.
     */
    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button confirmButton;

    /**
     * Private, so the holder exists only inside a complete binding.
     */
    private BottomButtons(@NonNull Button cancelButton, @NonNull Button confirmButton) {
      this.cancelButton = cancelButton;
      this.confirmButton = confirmButton;
    }
  }

  /**
   * Private. Only bind calls it, and only with non-null views for every field.
   */
  private ActivityCouponCodeBinding(@NonNull LinearLayout rootView, @NonNull ToolbarLayout toolbarLayout, @NonNull TextView titleText, @NonNull TextView descriptionText, @NonNull LinearLayout inputLayout, @NonNull EditText couponCodeInput, @NonNull Button submitButton, @NonNull Button clearButton, @NonNull Button scanButton, @NonNull LinearLayout scanLayout, @NonNull PreviewView previewView, @NonNull Button keyboardButton, @NonNull LinearLayout couponListLayout, @NonNull RecyclerView couponRecyclerView, @NonNull BottomButtons bottomButtons) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.inputLayout = inputLayout;
    this.couponCodeInput = couponCodeInput;
    this.submitButton = submitButton;
    this.clearButton = clearButton;
    this.scanButton = scanButton;
    this.scanLayout = scanLayout;
    this.previewView = previewView;
    this.keyboardButton = keyboardButton;
    this.couponListLayout = couponListLayout;
    this.couponRecyclerView = couponRecyclerView;
    this.bottomButtons = bottomButtons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCouponCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCouponCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the returned view is always the layout root, which
    // bind needs. Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_coupon_code, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true. Otherwise it throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCouponCodeBinding bind(@NonNull View rootView) {
    // Tracks the current id so a break reports the view that was missing.
    int id;
    // A labeled block: each null lookup breaks out to the throw, and only full success returns
    // from inside.
    missingId: {
      // The toolbar views are looked up first and from the outer root, not from inside the
      // included toolbar.
      id = R.id.toolbar;
      // The local names carry a toolbarLayout prefix to keep them apart from the top-level
      // titleText found later.
      Toolbar toolbarLayoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_back_button;
      Button toolbarLayoutBackButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutBackButton == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarLayoutTitleText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutTitleText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.input_layout;
      LinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.coupon_code_input;
      EditText couponCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (couponCodeInput == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.clear_button;
      Button clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.scan_button;
      Button scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.scan_layout;
      LinearLayout scanLayout = ViewBindings.findChildViewById(rootView, id);
      if (scanLayout == null) {
        break missingId;
      }

      id = R.id.preview_view;
      // A view with this id but another type fails the cast on assignment with a
      // ClassCastException, not the missing-view error.
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.keyboard_button;
      Button keyboardButton = ViewBindings.findChildViewById(rootView, id);
      if (keyboardButton == null) {
        break missingId;
      }

      id = R.id.coupon_list_layout;
      LinearLayout couponListLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponListLayout == null) {
        break missingId;
      }

      id = R.id.coupon_recycler_view;
      RecyclerView couponRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (couponRecyclerView == null) {
        break missingId;
      }

      // The bottom buttons are searched from the outer root, like every other view.
      id = R.id.cancel_button;
      Button bottomButtonsCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsCancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button bottomButtonsConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsConfirmButton == null) {
        break missingId;
      }

      // Both holders are created here, after every lookup, so a failure never leaves a partly
      // built holder.
      return new ActivityCouponCodeBinding((LinearLayout) rootView, new ToolbarLayout(toolbarLayoutToolbar, toolbarLayoutBackButton, toolbarLayoutTitleText), titleText, descriptionText, inputLayout, couponCodeInput, submitButton, clearButton, scanButton, scanLayout, previewView, keyboardButton, couponListLayout, couponRecyclerView, new BottomButtons(bottomButtonsCancelButton, bottomButtonsConfirmButton));
    }
    // For a missing confirm button the message ends with com.ellavio.mposapp:id/confirm_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
