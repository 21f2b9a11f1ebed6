/*
 * Binds layout activity_customer_selection to typed fields. These cover three scan mode buttons,
 * the camera preview and flash control, and four customer options. Each option is a row with a
 * radio button and either its own input panel or a text. Further fields cover a customer list and
 * two included layouts. inflate always builds the tree with no parent. bind finds every view below
 * that root in declaration order, binding each included layout as soon as it is found. The binding
 * is built only when all views exist. The first missing id throws a NullPointerException that
 * names it.
 */
package com.ellavio.mposapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mposapp.R;

/**
 * Binds the customer selection screen: toolbar, the barcode/NFC/manual mode buttons, camera
 * preview and flash, the card / new customer / search / none options with their fields, the list
 * of customers found and the Cancel/Proceed bar.
 */
public final class ActivityCustomerSelectionBinding implements ViewBinding {
  /**
   * Layout root, cast to LinearLayout only after every lookup in bind has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Built by LayoutCustomerToolbarBinding.bind from the view with R.id.toolbarLayout.
   */
  @NonNull
  public final LayoutCustomerToolbarBinding toolbarLayout;

  /**
   * Typed as LinearLayout, not Button. Whatever acts as the barcode mode button is this container
   * as declared in the layout.
   */
  @NonNull
  public final LinearLayout barcodeButton;

  @NonNull
  public final TextView barcodeModeText;

  /**
   * A plain View kept only by reference. This binding does not show, hide or color it.
   */
  @NonNull
  public final View barcodeIndicator;

  /**
   * The NFC mode button is also a LinearLayout, paired with its own text and indicator like the
   * barcode one.
   */
  @NonNull
  public final LinearLayout nfcButton;

  @NonNull
  public final TextView nfcModeText;

  @NonNull
  public final View nfcIndicator;

  /**
   * The manual mode button follows the same container, text and indicator pattern.
   */
  @NonNull
  public final LinearLayout manualButton;

  @NonNull
  public final TextView manualModeText;

  @NonNull
  public final View manualIndicator;

  @NonNull
  public final PreviewView previewView;

  /**
   * The flash control is a FrameLayout holding flashIcon, not a Button.
   */
  @NonNull
  public final FrameLayout flashButton;

  @NonNull
  public final ImageView flashIcon;

  /**
   * This and nfcReadyText are separate TextViews. This binding sets no visibility on either.
   */
  @NonNull
  public final TextView nfcUnavailableText;

  @NonNull
  public final TextView nfcReadyText;

  @NonNull
  public final TextView scanInfoText;

  @NonNull
  public final LinearLayout manualPanel;

  @NonNull
  public final TextView optionsTitle;

  /**
   * Typed as LinearLayout, not RadioGroup. Nothing in this binding links the four radio buttons so
   * that checking one clears the others.
   */
  @NonNull
  public final LinearLayout optionsGroup;

  @NonNull
  public final LinearLayout cardRow;

  /**
   * First of the four options, each stored as row, radio button and then panel or text.
   */
  @NonNull
  public final RadioButton cardRadio;

  @NonNull
  public final LinearLayout cardPanel;

  @NonNull
  public final EditText cardCodeEdit;

  /**
   * A plain View kept only by reference, found under R.id.cardOptionDivider.
   */
  @NonNull
  public final View cardOptionDivider;

  @NonNull
  public final LinearLayout newCustomerRow;

  @NonNull
  public final RadioButton newCustomerRadio;

  /**
   * Panel holding the first name, last name and email fields for a new customer.
   */
  @NonNull
  public final LinearLayout newCustomerPanel;

  @NonNull
  public final EditText newFirstNameEdit;

  @NonNull
  public final EditText newLastNameEdit;

  @NonNull
  public final EditText newEmailEdit;

  @NonNull
  public final LinearLayout searchRow;

  @NonNull
  public final RadioButton searchRadio;

  /**
   * Panel holding the name, phone, card and mail search fields.
   */
  @NonNull
  public final LinearLayout searchPanel;

  @NonNull
  public final EditText searchNameEdit;

  @NonNull
  public final EditText searchPhoneEdit;

  @NonNull
  public final EditText searchCardEdit;

  @NonNull
  public final EditText searchMailEdit;

  @NonNull
  public final LinearLayout noneRow;

  @NonNull
  public final RadioButton noneRadio;

  /**
   * The none option has this text in place of an input panel.
   */
  @NonNull
  public final TextView noneOptionText;

  /**
   * Found under R.id.customerList. This binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView customerList;

  /**
   * Built by LayoutCustomerBottomButtonsBinding.bind from the view with R.id.bottomButtons.
   */
  @NonNull
  public final LayoutCustomerBottomButtonsBinding bottomButtons;

  /**
   * Private. Only bind calls it, once every argument has been found and is non-null.
   */
  private ActivityCustomerSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutCustomerToolbarBinding toolbarLayout,
      @NonNull LinearLayout barcodeButton,
      @NonNull TextView barcodeModeText,
      @NonNull View barcodeIndicator,
      @NonNull LinearLayout nfcButton,
      @NonNull TextView nfcModeText,
      @NonNull View nfcIndicator,
      @NonNull LinearLayout manualButton,
      @NonNull TextView manualModeText,
      @NonNull View manualIndicator,
      @NonNull PreviewView previewView,
      @NonNull FrameLayout flashButton,
      @NonNull ImageView flashIcon,
      @NonNull TextView nfcUnavailableText,
      @NonNull TextView nfcReadyText,
      @NonNull TextView scanInfoText,
      @NonNull LinearLayout manualPanel,
      @NonNull TextView optionsTitle,
      @NonNull LinearLayout optionsGroup,
      @NonNull LinearLayout cardRow,
      @NonNull RadioButton cardRadio,
      @NonNull LinearLayout cardPanel,
      @NonNull EditText cardCodeEdit,
      @NonNull View cardOptionDivider,
      @NonNull LinearLayout newCustomerRow,
      @NonNull RadioButton newCustomerRadio,
      @NonNull LinearLayout newCustomerPanel,
      @NonNull EditText newFirstNameEdit,
      @NonNull EditText newLastNameEdit,
      @NonNull EditText newEmailEdit,
      @NonNull LinearLayout searchRow,
      @NonNull RadioButton searchRadio,
      @NonNull LinearLayout searchPanel,
      @NonNull EditText searchNameEdit,
      @NonNull EditText searchPhoneEdit,
      @NonNull EditText searchCardEdit,
      @NonNull EditText searchMailEdit,
      @NonNull LinearLayout noneRow,
      @NonNull RadioButton noneRadio,
      @NonNull TextView noneOptionText,
      @NonNull RecyclerView customerList,
      @NonNull LayoutCustomerBottomButtonsBinding bottomButtons) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.barcodeButton = barcodeButton;
    this.barcodeModeText = barcodeModeText;
    this.barcodeIndicator = barcodeIndicator;
    this.nfcButton = nfcButton;
    this.nfcModeText = nfcModeText;
    this.nfcIndicator = nfcIndicator;
    this.manualButton = manualButton;
    this.manualModeText = manualModeText;
    this.manualIndicator = manualIndicator;
    this.previewView = previewView;
    this.flashButton = flashButton;
    this.flashIcon = flashIcon;
    this.nfcUnavailableText = nfcUnavailableText;
    this.nfcReadyText = nfcReadyText;
    this.scanInfoText = scanInfoText;
    this.manualPanel = manualPanel;
    this.optionsTitle = optionsTitle;
    this.optionsGroup = optionsGroup;
    this.cardRow = cardRow;
    this.cardRadio = cardRadio;
    this.cardPanel = cardPanel;
    this.cardCodeEdit = cardCodeEdit;
    this.cardOptionDivider = cardOptionDivider;
    this.newCustomerRow = newCustomerRow;
    this.newCustomerRadio = newCustomerRadio;
    this.newCustomerPanel = newCustomerPanel;
    this.newFirstNameEdit = newFirstNameEdit;
    this.newLastNameEdit = newLastNameEdit;
    this.newEmailEdit = newEmailEdit;
    this.searchRow = searchRow;
    this.searchRadio = searchRadio;
    this.searchPanel = searchPanel;
    this.searchNameEdit = searchNameEdit;
    this.searchPhoneEdit = searchPhoneEdit;
    this.searchCardEdit = searchCardEdit;
    this.searchMailEdit = searchMailEdit;
    this.noneRow = noneRow;
    this.noneRadio = noneRadio;
    this.noneOptionText = noneOptionText;
    this.customerList = customerList;
    this.bottomButtons = bottomButtons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToParent false, so nothing is attached. This class has no
    // overload that takes a parent.
    return bind(inflater.inflate(R.layout.activity_customer_selection, null, false));
  }

  @NonNull
  public static ActivityCustomerSelectionBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so the error after a break names the first missing view.
    int id;
    // Each failed lookup breaks out of this labeled block. Only a complete set of views reaches
    // the return at its end.
    missingId: {
      id = R.id.toolbarLayout;
      // Looked up as a plain View because it is handed to the included layout's own bind on the
      // next line.
      View toolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutView == null) {
        break missingId;
      }
      // Binds the included toolbar at once, before any scan mode view is looked up.
      LayoutCustomerToolbarBinding toolbarLayout = LayoutCustomerToolbarBinding.bind(toolbarLayoutView);

      id = R.id.barcodeButton;
      // The generic result is cast on assignment. An id whose view type changes in the layout
      // causes a ClassCastException here, not the missing-view error.
      LinearLayout barcodeButton = ViewBindings.findChildViewById(rootView, id);
      if (barcodeButton == null) {
        break missingId;
      }

      id = R.id.barcodeModeText;
      TextView barcodeModeText = ViewBindings.findChildViewById(rootView, id);
      if (barcodeModeText == null) {
        break missingId;
      }

      id = R.id.barcodeIndicator;
      View barcodeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (barcodeIndicator == null) {
        break missingId;
      }

      // The NFC mode button, text and indicator are looked up in that order, the same order as the
      // barcode trio.
      id = R.id.nfcButton;
      LinearLayout nfcButton = ViewBindings.findChildViewById(rootView, id);
      if (nfcButton == null) {
        break missingId;
      }

      id = R.id.nfcModeText;
      TextView nfcModeText = ViewBindings.findChildViewById(rootView, id);
      if (nfcModeText == null) {
        break missingId;
      }

      id = R.id.nfcIndicator;
      View nfcIndicator = ViewBindings.findChildViewById(rootView, id);
      if (nfcIndicator == null) {
        break missingId;
      }

      id = R.id.manualButton;
      LinearLayout manualButton = ViewBindings.findChildViewById(rootView, id);
      if (manualButton == null) {
        break missingId;
      }

      id = R.id.manualModeText;
      TextView manualModeText = ViewBindings.findChildViewById(rootView, id);
      if (manualModeText == null) {
        break missingId;
      }

      id = R.id.manualIndicator;
      View manualIndicator = ViewBindings.findChildViewById(rootView, id);
      if (manualIndicator == null) {
        break missingId;
      }

      // The camera preview comes after the three mode trios and before the flash button and its
      // icon.
      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.flashButton;
      FrameLayout flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.flashIcon;
      ImageView flashIcon = ViewBindings.findChildViewById(rootView, id);
      if (flashIcon == null) {
        break missingId;
      }

      // The two NFC status texts and the scan info text follow, then the manual panel.
      id = R.id.nfcUnavailableText;
      TextView nfcUnavailableText = ViewBindings.findChildViewById(rootView, id);
      if (nfcUnavailableText == null) {
        break missingId;
      }

      id = R.id.nfcReadyText;
      TextView nfcReadyText = ViewBindings.findChildViewById(rootView, id);
      if (nfcReadyText == null) {
        break missingId;
      }

      id = R.id.scanInfoText;
      TextView scanInfoText = ViewBindings.findChildViewById(rootView, id);
      if (scanInfoText == null) {
        break missingId;
      }

      id = R.id.manualPanel;
      LinearLayout manualPanel = ViewBindings.findChildViewById(rootView, id);
      if (manualPanel == null) {
        break missingId;
      }

      id = R.id.optionsTitle;
      TextView optionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionsTitle == null) {
        break missingId;
      }

      id = R.id.optionsGroup;
      LinearLayout optionsGroup = ViewBindings.findChildViewById(rootView, id);
      if (optionsGroup == null) {
        break missingId;
      }

      // The card option is looked up as row, radio button, panel, code field and then its divider.
      id = R.id.cardRow;
      LinearLayout cardRow = ViewBindings.findChildViewById(rootView, id);
      if (cardRow == null) {
        break missingId;
      }

      id = R.id.cardRadio;
      RadioButton cardRadio = ViewBindings.findChildViewById(rootView, id);
      if (cardRadio == null) {
        break missingId;
      }

      id = R.id.cardPanel;
      LinearLayout cardPanel = ViewBindings.findChildViewById(rootView, id);
      if (cardPanel == null) {
        break missingId;
      }

      id = R.id.cardCodeEdit;
      EditText cardCodeEdit = ViewBindings.findChildViewById(rootView, id);
      if (cardCodeEdit == null) {
        break missingId;
      }

      id = R.id.cardOptionDivider;
      View cardOptionDivider = ViewBindings.findChildViewById(rootView, id);
      if (cardOptionDivider == null) {
        break missingId;
      }

      // New customer option: row, radio button, panel, then the first name, last name and email
      // fields.
      id = R.id.newCustomerRow;
      LinearLayout newCustomerRow = ViewBindings.findChildViewById(rootView, id);
      if (newCustomerRow == null) {
        break missingId;
      }

      id = R.id.newCustomerRadio;
      RadioButton newCustomerRadio = ViewBindings.findChildViewById(rootView, id);
      if (newCustomerRadio == null) {
        break missingId;
      }

      id = R.id.newCustomerPanel;
      LinearLayout newCustomerPanel = ViewBindings.findChildViewById(rootView, id);
      if (newCustomerPanel == null) {
        break missingId;
      }

      id = R.id.newFirstNameEdit;
      EditText newFirstNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (newFirstNameEdit == null) {
        break missingId;
      }

      id = R.id.newLastNameEdit;
      EditText newLastNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (newLastNameEdit == null) {
        break missingId;
      }

      id = R.id.newEmailEdit;
      EditText newEmailEdit = ViewBindings.findChildViewById(rootView, id);
      if (newEmailEdit == null) {
        break missingId;
      }

      // Search option: row, radio button, panel, then the name, phone, card and mail fields.
      id = R.id.searchRow;
      LinearLayout searchRow = ViewBindings.findChildViewById(rootView, id);
      if (searchRow == null) {
        break missingId;
      }

      id = R.id.searchRadio;
      RadioButton searchRadio = ViewBindings.findChildViewById(rootView, id);
      if (searchRadio == null) {
        break missingId;
      }

      id = R.id.searchPanel;
      LinearLayout searchPanel = ViewBindings.findChildViewById(rootView, id);
      if (searchPanel == null) {
        break missingId;
      }

      id = R.id.searchNameEdit;
      EditText searchNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchNameEdit == null) {
        break missingId;
      }

      id = R.id.searchPhoneEdit;
      EditText searchPhoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchPhoneEdit == null) {
        break missingId;
      }

      id = R.id.searchCardEdit;
      EditText searchCardEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchCardEdit == null) {
        break missingId;
      }

      id = R.id.searchMailEdit;
      EditText searchMailEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchMailEdit == null) {
        break missingId;
      }

      // The none option ends with a text in place of a panel.
      id = R.id.noneRow;
      LinearLayout noneRow = ViewBindings.findChildViewById(rootView, id);
      if (noneRow == null) {
        break missingId;
      }

      id = R.id.noneRadio;
      RadioButton noneRadio = ViewBindings.findChildViewById(rootView, id);
      if (noneRadio == null) {
        break missingId;
      }

      id = R.id.noneOptionText;
      TextView noneOptionText = ViewBindings.findChildViewById(rootView, id);
      if (noneOptionText == null) {
        break missingId;
      }

      id = R.id.customerList;
      RecyclerView customerList = ViewBindings.findChildViewById(rootView, id);
      if (customerList == null) {
        break missingId;
      }

      // The bottom buttons are the last lookup, so a failure here means every other view was
      // found.
      id = R.id.bottomButtons;
      View bottomButtonsView = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsView == null) {
        break missingId;
      }
      // Binds the included bottom buttons before the root is cast and the binding is built.
      LayoutCustomerBottomButtonsBinding bottomButtons = LayoutCustomerBottomButtonsBinding.bind(bottomButtonsView);

      // Passes the views in the exact order of the constructor parameters. Reordering either side
      // would put views into the wrong fields of the same type without any error.
      return new ActivityCustomerSelectionBinding((LinearLayout) rootView, toolbarLayout, barcodeButton, barcodeModeText, barcodeIndicator, nfcButton, nfcModeText, nfcIndicator, manualButton, manualModeText, manualIndicator, previewView, flashButton, flashIcon, nfcUnavailableText, nfcReadyText, scanInfoText, manualPanel, optionsTitle, optionsGroup, cardRow, cardRadio, cardPanel, cardCodeEdit, cardOptionDivider, newCustomerRow, newCustomerRadio, newCustomerPanel, newFirstNameEdit, newLastNameEdit, newEmailEdit, searchRow, searchRadio, searchPanel, searchNameEdit, searchPhoneEdit, searchCardEdit, searchMailEdit, noneRow, noneRadio, noneOptionText, customerList, bottomButtons);
    }
    // getResourceName gives the package:type/name form. A missing customer list gives "Missing
    // required view with ID: com.ellavio.mposapp:id/customerList".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
