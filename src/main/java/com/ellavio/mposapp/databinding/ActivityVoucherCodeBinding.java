/*
 * Binds the voucher-code screen, whose views include a text entry field with search and clear
 * views, scan and manual views with matching indicator views, a CameraX PreviewView, a
 * RecyclerView of voucher items, a toolbar and a pair of bottom buttons. inflate builds the tree
 * and delegates to bind, which resolves every id under the root in one pass. The toolbar and
 * bottom-button views are grouped in the nested ToolbarLayout and BottomButtons holders, which are
 * created only after every lookup has succeeded. The first missing id stops the pass with a
 * NullPointerException naming it, so a caller gets either a complete binding or an exception.
 */
package com.ellavio.mposapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mposapp.R;

/**
 * Holds typed references to the views of layout R.layout.activity_voucher_code.
 */
public final class ActivityVoucherCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarLayout toolbarLayout;

  @NonNull
  public final BottomButtons bottomButtons;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView descriptionLabel;

  /**
   * Typed as plain View, so callers get only View methods on it without a cast; the same holds for
   * the search, clear, scan, manual and indicator fields.
   */
  @NonNull
  public final View manualInputLayout;

  /**
   * The only text entry view here; bind casts the found view to EditText.
   */
  @NonNull
  public final EditText voucherCodeInput;

  @NonNull
  public final View searchButton;

  @NonNull
  public final View clearButton;

  @NonNull
  public final View scanButton;

  @NonNull
  public final View manualButton;

  @NonNull
  public final View scanModeIndicator;

  @NonNull
  public final View manualModeIndicator;

  /**
   * Comes from androidx.camera.view; bind casts the view with id camera_preview to it.
   */
  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final RecyclerView voucherItemsRecycler;

  /** The views of the included layout toolbarLayout. */
  public static final class ToolbarLayout {
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView backIcon;

    /**
     * Private, so only bind creates it, from three lookups made on the whole activity root.
     */
    private ToolbarLayout(@NonNull Toolbar toolbar, @NonNull TextView titleText, @NonNull ImageView backIcon) {
      this.toolbar = toolbar;
      this.titleText = titleText;
      this.backIcon = backIcon;
    }
  }

  /** The views of the included layout bottomButtons. */
  public static final class BottomButtons {
    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button confirmButton;

    /**
     * Private and filled only by bind, which finds both buttons after every other view.
     */
    private BottomButtons(@NonNull Button cancelButton, @NonNull Button confirmButton) {
      this.cancelButton = cancelButton;
      this.confirmButton = confirmButton;
    }
  }

  /**
   * Takes the two holders already built by bind and stores every reference unchanged.
   */
  private ActivityVoucherCodeBinding(@NonNull LinearLayout rootView, @NonNull ToolbarLayout toolbarLayout, @NonNull BottomButtons bottomButtons, @NonNull TextView titleLabel, @NonNull TextView descriptionLabel, @NonNull View manualInputLayout, @NonNull EditText voucherCodeInput, @NonNull View searchButton, @NonNull View clearButton, @NonNull View scanButton, @NonNull View manualButton, @NonNull View scanModeIndicator, @NonNull View manualModeIndicator, @NonNull PreviewView cameraPreview, @NonNull RecyclerView voucherItemsRecycler) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.bottomButtons = bottomButtons;
    this.titleLabel = titleLabel;
    this.descriptionLabel = descriptionLabel;
    this.manualInputLayout = manualInputLayout;
    this.voucherCodeInput = voucherCodeInput;
    this.searchButton = searchButton;
    this.clearButton = clearButton;
    this.scanButton = scanButton;
    this.manualButton = manualButton;
    this.scanModeIndicator = scanModeIndicator;
    this.manualModeIndicator = manualModeIndicator;
    this.cameraPreview = cameraPreview;
    this.voucherItemsRecycler = voucherItemsRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoucherCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unapplied, because LayoutInflater has no
    // parent to create layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoucherCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done separately so bind receives the
    // new root, and attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.activity_voucher_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoucherCodeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break from any check leaves id on the first view that could
    // not be found.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbarLayoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarLayoutTitleText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutTitleText == null) {
        break missingId;
      }

      id = R.id.toolbar_back_icon;
      ImageView toolbarLayoutBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutBackIcon == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.description_label;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.manual_input_layout;
      View manualInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (manualInputLayout == null) {
        break missingId;
      }

      id = R.id.voucher_code_input;
      // The assignment casts the found view to EditText, throwing ClassCastException if the view
      // with this id is of another type.
      EditText voucherCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (voucherCodeInput == null) {
        break missingId;
      }

      id = R.id.search_button;
      View searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.clear_button;
      View clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.scan_button;
      View scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.manual_button;
      View manualButton = ViewBindings.findChildViewById(rootView, id);
      if (manualButton == null) {
        break missingId;
      }

      id = R.id.scan_mode_indicator;
      View scanModeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (scanModeIndicator == null) {
        break missingId;
      }

      id = R.id.manual_mode_indicator;
      View manualModeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (manualModeIndicator == null) {
        break missingId;
      }

      id = R.id.camera_preview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.voucher_items_recycler;
      RecyclerView voucherItemsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (voucherItemsRecycler == null) {
        break missingId;
      }

      // The bottom buttons are looked up last, so when both a body view and a bottom button are
      // missing, the error names the body view.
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

      // The holders are created only here, once all lookups have passed, so neither is ever built
      // with a missing view.
      ToolbarLayout toolbarLayout = new ToolbarLayout(toolbarLayoutToolbar, toolbarLayoutTitleText, toolbarLayoutBackIcon);
      BottomButtons bottomButtons = new BottomButtons(bottomButtonsCancelButton, bottomButtonsConfirmButton);
      // Arguments follow the constructor's declared order; the root cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new ActivityVoucherCodeBinding((LinearLayout) rootView, toolbarLayout, bottomButtons, titleLabel, descriptionLabel, manualInputLayout, voucherCodeInput, searchButton, clearButton, scanButton, manualButton, scanModeIndicator, manualModeIndicator, cameraPreview, voucherItemsRecycler);
    }
    // For example, if every view up to camera_preview is present but voucher_items_recycler is
    // not, id is R.id.voucher_items_recycler and the message ends with a name of the form
    // package:id/voucher_items_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
