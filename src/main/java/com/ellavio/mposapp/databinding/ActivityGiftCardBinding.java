/*
 * Gives the gift-card screen typed access to its views. These are three entry-mode buttons, a
 * manual panel with a card-number field, a barcode panel with a camera preview, NFC panels, and
 * two groups for the toolbar and the cancel/confirm pair. inflate produces the layout tree and
 * hands its root to bind. bind looks up each view in a fixed order, tracking the current ID in one
 * local, and exits a labeled block on the first miss to throw with that ID's name. When every
 * lookup succeeds it builds the nested holders and the outer binding in one expression, so a
 * partial object is never returned.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mposapp.R;

/**
 * View binding of layout activity_gift_card.
 */
public final class ActivityGiftCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarLayout toolbarLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final Button manualButton;

  @NonNull
  public final Button barcodeButton;

  @NonNull
  public final Button nfcButton;

  @NonNull
  public final LinearLayout manualLayout;

  @NonNull
  public final LinearLayout manualInputLayout;

  @NonNull
  public final EditText cardNumberInput;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final LinearLayout barcodeLayout;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final LinearLayout nfcLayout;

  @NonNull
  public final LinearLayout nfcReaderLayout;

  @NonNull
  public final LinearLayout nfcStatusLayout;

  @NonNull
  public final BottomButtons bottomButtons;

  /** The views of the included layout toolbarLayout. */
  public static final class ToolbarLayout {
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final Button backButton;

    @NonNull
    public final TextView toolbarTitle;

    /**
     * Private constructor: only bind creates it, after checking all three views.
     */
    private ToolbarLayout(@NonNull Toolbar toolbar, @NonNull Button backButton, @NonNull TextView toolbarTitle) {
      this.toolbar = toolbar;
      this.backButton = backButton;
      this.toolbarTitle = toolbarTitle;
    }
  }

  /** The views of the included layout bottomButtons. */
  public static final class BottomButtons {
    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button confirmButton;

    /**
     * Cancel comes before confirm, the same order in which bind looks them up.
     */
    private BottomButtons(@NonNull Button cancelButton, @NonNull Button confirmButton) {
      this.cancelButton = cancelButton;
      this.confirmButton = confirmButton;
    }
  }

  /**
   * Assignment only; nullness was already enforced by bind before this is called.
   */
  private ActivityGiftCardBinding(@NonNull LinearLayout rootView, @NonNull ToolbarLayout toolbarLayout, @NonNull TextView titleText, @NonNull TextView descriptionText, @NonNull Button manualButton, @NonNull Button barcodeButton, @NonNull Button nfcButton, @NonNull LinearLayout manualLayout, @NonNull LinearLayout manualInputLayout, @NonNull EditText cardNumberInput, @NonNull Button submitButton, @NonNull Button clearButton, @NonNull LinearLayout barcodeLayout, @NonNull PreviewView previewView, @NonNull LinearLayout nfcLayout, @NonNull LinearLayout nfcReaderLayout, @NonNull LinearLayout nfcStatusLayout, @NonNull BottomButtons bottomButtons) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.manualButton = manualButton;
    this.barcodeButton = barcodeButton;
    this.nfcButton = nfcButton;
    this.manualLayout = manualLayout;
    this.manualInputLayout = manualInputLayout;
    this.cardNumberInput = cardNumberInput;
    this.submitButton = submitButton;
    this.clearButton = clearButton;
    this.barcodeLayout = barcodeLayout;
    this.previewView = previewView;
    this.nfcLayout = nfcLayout;
    this.nfcReaderLayout = nfcReaderLayout;
    this.nfcStatusLayout = nfcStatusLayout;
    this.bottomButtons = bottomButtons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGiftCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflation with no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGiftCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so LayoutParams come from the parent's type while
    // the returned view stays the layout root that bind casts.
    View root = inflater.inflate(R.layout.activity_gift_card, parent, false);
    // attachToParent true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGiftCardBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block because the code after it reads the ID of whichever lookup
    // failed.
    int id;
    // Break target: each null result jumps past the return to the throw below.
    missingId: {
      id = R.id.toolbar;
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
      TextView toolbarLayoutToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutToolbarTitle == null) {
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

      id = R.id.manual_button;
      Button manualButton = ViewBindings.findChildViewById(rootView, id);
      if (manualButton == null) {
        break missingId;
      }

      id = R.id.barcode_button;
      Button barcodeButton = ViewBindings.findChildViewById(rootView, id);
      if (barcodeButton == null) {
        break missingId;
      }

      id = R.id.nfc_button;
      Button nfcButton = ViewBindings.findChildViewById(rootView, id);
      if (nfcButton == null) {
        break missingId;
      }

      id = R.id.manual_layout;
      LinearLayout manualLayout = ViewBindings.findChildViewById(rootView, id);
      if (manualLayout == null) {
        break missingId;
      }

      id = R.id.manual_input_layout;
      LinearLayout manualInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (manualInputLayout == null) {
        break missingId;
      }

      // Example: a layout without card_number_input sets id here, gets null and breaks, so the
      // message names card_number_input; submit_button and every later ID are never looked up.
      id = R.id.card_number_input;
      EditText cardNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberInput == null) {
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

      id = R.id.barcode_layout;
      LinearLayout barcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (barcodeLayout == null) {
        break missingId;
      }

      id = R.id.preview_view;
      // The CameraX preview surface is only referenced; the binding starts no camera.
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.nfc_layout;
      LinearLayout nfcLayout = ViewBindings.findChildViewById(rootView, id);
      if (nfcLayout == null) {
        break missingId;
      }

      id = R.id.nfc_reader_layout;
      LinearLayout nfcReaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (nfcReaderLayout == null) {
        break missingId;
      }

      id = R.id.nfc_status_layout;
      LinearLayout nfcStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (nfcStatusLayout == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      // The bottom pair is found directly under the root by cancel_button and confirm_button, and
      // is wrapped in BottomButtons only in the return.
      Button bottomButtonsCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsCancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button bottomButtonsConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsConfirmButton == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout; the nested holders are
      // constructed only after all lookups have passed.
      return new ActivityGiftCardBinding((LinearLayout) rootView, new ToolbarLayout(toolbarLayoutToolbar, toolbarLayoutBackButton, toolbarLayoutToolbarTitle), titleText, descriptionText, manualButton, barcodeButton, nfcButton, manualLayout, manualInputLayout, cardNumberInput, submitButton, clearButton, barcodeLayout, previewView, nfcLayout, nfcReaderLayout, nfcStatusLayout, new BottomButtons(bottomButtonsCancelButton, bottomButtonsConfirmButton));
    }
    // getResourceName maps the int ID to its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
