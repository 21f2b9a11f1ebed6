/*
 * Resolves every view of the digital-wallet screen into one immutable holder. It covers the
 * entry-mode buttons and indicators, the card-number entry, the camera preview, the NFC panels,
 * the wallet details, the customer list and two grouped sets of views. Both inflate overloads end
 * in bind, which performs all lookups before calling the private constructor, so an instance
 * exists only when every view was found. bind records each ID in a shared local before looking it
 * up and leaves a labeled block on the first null, so the thrown message names exactly that view.
 * The nested ToolbarLayout and ActionButtonsLayout are assembled from views found under the same
 * root.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mposapp.R;

/**
 * View binding of layout activity_digital_wallet.
 */
public final class ActivityDigitalWalletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Built only inside bind from three views that were checked there; it never holds null members.
   */
  @NonNull
  public final ToolbarLayout toolbarLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final Button manualButton;

  @NonNull
  public final Button barcodeButton;

  @NonNull
  public final Button nfcButton;

  @NonNull
  public final View manualIndicator;

  @NonNull
  public final View barcodeIndicator;

  @NonNull
  public final View nfcIndicator;

  @NonNull
  public final LinearLayout cardInputLayout;

  @NonNull
  public final EditText cardNumberInput;

  @NonNull
  public final Button searchButton;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final LinearLayout nfcPromptLayout;

  @NonNull
  public final LinearLayout nfcStatusLayout;

  @NonNull
  public final LinearLayout walletDetailsLayout;

  @NonNull
  public final TextView cardNumberText;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final TextView creditLimitText;

  @NonNull
  public final ImageView creditLimitStatusIcon;

  @NonNull
  public final LinearLayout linkedCardsLayout;

  @NonNull
  public final LinearLayout salesRegistrationLayout;

  @NonNull
  public final TextView salesRegistrationModeText;

  @NonNull
  public final RecyclerView customerList;

  /**
   * Groups the two buttons found by secondary_action_button and action_button; like the toolbar
   * group, it is created only after every lookup has passed.
   */
  @NonNull
  public final ActionButtonsLayout actionButtonsLayout;

  /** The views of the included layout toolbarLayout. */
  public static final class ToolbarLayout {
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final Button backButton;

    @NonNull
    public final TextView toolbarTitle;

    /**
     * Private, so the outer bind is the only place instances come from, always with views it has
     * already verified.
     */
    private ToolbarLayout(@NonNull Toolbar toolbar, @NonNull Button backButton, @NonNull TextView toolbarTitle) {
      this.toolbar = toolbar;
      this.backButton = backButton;
      this.toolbarTitle = toolbarTitle;
    }
  }

  /** The views of the included layout actionButtonsLayout. */
  public static final class ActionButtonsLayout {
    @NonNull
    public final Button secondaryActionButton;

    @NonNull
    public final Button actionButton;

    /**
     * Takes the secondary button first, matching the order in which bind looks up the two IDs.
     */
    private ActionButtonsLayout(@NonNull Button secondaryActionButton, @NonNull Button actionButton) {
      this.secondaryActionButton = secondaryActionButton;
      this.actionButton = actionButton;
    }
  }

  /**
   * Only stores references, with no lookup or validation here, because bind has already rejected
   * every null before calling it.
   */
  private ActivityDigitalWalletBinding(@NonNull LinearLayout rootView, @NonNull ToolbarLayout toolbarLayout, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull Button manualButton, @NonNull Button barcodeButton, @NonNull Button nfcButton, @NonNull View manualIndicator, @NonNull View barcodeIndicator, @NonNull View nfcIndicator, @NonNull LinearLayout cardInputLayout, @NonNull EditText cardNumberInput, @NonNull Button searchButton, @NonNull Button clearButton, @NonNull PreviewView cameraPreview, @NonNull LinearLayout nfcPromptLayout, @NonNull LinearLayout nfcStatusLayout, @NonNull LinearLayout walletDetailsLayout, @NonNull TextView cardNumberText, @NonNull TextView balanceText, @NonNull TextView creditLimitText, @NonNull ImageView creditLimitStatusIcon, @NonNull LinearLayout linkedCardsLayout, @NonNull LinearLayout salesRegistrationLayout, @NonNull TextView salesRegistrationModeText, @NonNull RecyclerView customerList, @NonNull ActionButtonsLayout actionButtonsLayout) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.manualButton = manualButton;
    this.barcodeButton = barcodeButton;
    this.nfcButton = nfcButton;
    this.manualIndicator = manualIndicator;
    this.barcodeIndicator = barcodeIndicator;
    this.nfcIndicator = nfcIndicator;
    this.cardInputLayout = cardInputLayout;
    this.cardNumberInput = cardNumberInput;
    this.searchButton = searchButton;
    this.clearButton = clearButton;
    this.cameraPreview = cameraPreview;
    this.nfcPromptLayout = nfcPromptLayout;
    this.nfcStatusLayout = nfcStatusLayout;
    this.walletDetailsLayout = walletDetailsLayout;
    this.cardNumberText = cardNumberText;
    this.balanceText = balanceText;
    this.creditLimitText = creditLimitText;
    this.creditLimitStatusIcon = creditLimitStatusIcon;
    this.linkedCardsLayout = linkedCardsLayout;
    this.salesRegistrationLayout = salesRegistrationLayout;
    this.salesRegistrationModeText = salesRegistrationModeText;
    this.customerList = customerList;
    this.actionButtonsLayout = actionButtonsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDigitalWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attaching off, giving a detached tree whose root layout params
    // are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDigitalWalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the root's layout_ attributes produce matching LayoutParams. Attaching
    // is done separately below because inflate would otherwise return the parent, and bind must
    // receive the layout's own root to cast it.
    View root = inflater.inflate(R.layout.activity_digital_wallet, parent, false);
    // Precondition: attachToParent true requires a non-null parent; otherwise addView is called on
    // null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDigitalWalletBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the ID of the failed lookup after a
    // break.
    int id;
    // Each break leaves this block at the first missing view; reaching the return inside means all
    // 29 lookups succeeded.
    missingId: {
      id = R.id.toolbar;
      // The generic result takes the type of the local it is assigned to, so a view of another
      // class under this ID surfaces as ClassCastException here, not as a missing-view error.
      Toolbar toolbarLayoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutToolbar == null) {
        break missingId;
      }

      // Example: if the layout lacks toolbar_back_button, id is set to R.id.toolbar_back_button,
      // the lookup returns null, and the break skips every later lookup. The exception then names
      // toolbar_back_button even if later views are missing too.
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

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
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

      id = R.id.manual_indicator;
      View manualIndicator = ViewBindings.findChildViewById(rootView, id);
      if (manualIndicator == null) {
        break missingId;
      }

      id = R.id.barcode_indicator;
      View barcodeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (barcodeIndicator == null) {
        break missingId;
      }

      id = R.id.nfc_indicator;
      View nfcIndicator = ViewBindings.findChildViewById(rootView, id);
      if (nfcIndicator == null) {
        break missingId;
      }

      id = R.id.card_input_layout;
      LinearLayout cardInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardInputLayout == null) {
        break missingId;
      }

      id = R.id.card_number_input;
      EditText cardNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberInput == null) {
        break missingId;
      }

      id = R.id.search_button;
      Button searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.clear_button;
      Button clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.camera_preview;
      // Only the CameraX PreviewView reference is bound; this class does no camera setup.
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.nfc_prompt_layout;
      LinearLayout nfcPromptLayout = ViewBindings.findChildViewById(rootView, id);
      if (nfcPromptLayout == null) {
        break missingId;
      }

      id = R.id.nfc_status_layout;
      LinearLayout nfcStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (nfcStatusLayout == null) {
        break missingId;
      }

      id = R.id.wallet_details_layout;
      LinearLayout walletDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (walletDetailsLayout == null) {
        break missingId;
      }

      id = R.id.card_number_text;
      TextView cardNumberText = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberText == null) {
        break missingId;
      }

      id = R.id.balance_text;
      TextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.credit_limit_text;
      TextView creditLimitText = ViewBindings.findChildViewById(rootView, id);
      if (creditLimitText == null) {
        break missingId;
      }

      id = R.id.credit_limit_status_icon;
      ImageView creditLimitStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (creditLimitStatusIcon == null) {
        break missingId;
      }

      id = R.id.linked_cards_layout;
      LinearLayout linkedCardsLayout = ViewBindings.findChildViewById(rootView, id);
      if (linkedCardsLayout == null) {
        break missingId;
      }

      id = R.id.sales_registration_layout;
      LinearLayout salesRegistrationLayout = ViewBindings.findChildViewById(rootView, id);
      if (salesRegistrationLayout == null) {
        break missingId;
      }

      id = R.id.sales_registration_mode_text;
      TextView salesRegistrationModeText = ViewBindings.findChildViewById(rootView, id);
      if (salesRegistrationModeText == null) {
        break missingId;
      }

      id = R.id.customer_list;
      // Only the RecyclerView reference is bound; this class sets no adapter or layout manager.
      RecyclerView customerList = ViewBindings.findChildViewById(rootView, id);
      if (customerList == null) {
        break missingId;
      }

      id = R.id.secondary_action_button;
      // Both action buttons are searched under the same root as everything else and only grouped
      // into ActionButtonsLayout in the return below.
      Button actionButtonsLayoutSecondaryActionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonsLayoutSecondaryActionButton == null) {
        break missingId;
      }

      id = R.id.action_button;
      Button actionButtonsLayoutActionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonsLayoutActionButton == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout throws ClassCastException for any other root type. The
      // nested holders are created in the same expression, so they never exist without a complete
      // outer binding.
      return new ActivityDigitalWalletBinding((LinearLayout) rootView, new ToolbarLayout(toolbarLayoutToolbar, toolbarLayoutBackButton, toolbarLayoutToolbarTitle), titleText, subtitleText, manualButton, barcodeButton, nfcButton, manualIndicator, barcodeIndicator, nfcIndicator, cardInputLayout, cardNumberInput, searchButton, clearButton, cameraPreview, nfcPromptLayout, nfcStatusLayout, walletDetailsLayout, cardNumberText, balanceText, creditLimitText, creditLimitStatusIcon, linkedCardsLayout, salesRegistrationLayout, salesRegistrationModeText, customerList, new ActionButtonsLayout(actionButtonsLayoutSecondaryActionButton, actionButtonsLayoutActionButton));
    }
    // Reached only through a break; getResourceName turns the stored int into a readable
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers need no try block; a layout that lacks a view
    // fails the moment bind runs, not later when the field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
