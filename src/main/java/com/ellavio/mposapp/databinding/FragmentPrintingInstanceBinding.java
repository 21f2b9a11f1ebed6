/*
 * Binds the printing-instance settings fragment, whose ScrollView root holds 22 bound views: four
 * check boxes, two radio buttons, two text fields, an image button, six LinearLayout rows and
 * option groups, and seven text views. inflate creates the tree and delegates to bind, which looks
 * up each id under the root in the order the fields are declared and passes the views positionally
 * to the private constructor. A missing id stops bind at the first absence with a
 * NullPointerException naming it, so no partial binding is returned. Because the root is a
 * ScrollView, getRoot returns ScrollView.
 */
package com.ellavio.mposapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mposapp.R;

/**
 * Holds typed references to the views of layout R.layout.fragment_printing_instance.
 */
public final class FragmentPrintingInstanceBinding implements ViewBinding {
  /**
   * A ScrollView holds at most one direct child, so every bound view lives inside that child and
   * is found by searching below the root.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox ticketCheck;

  @NonNull
  public final CheckBox accessTicketCheck;

  /**
   * Both this and directCheck are RadioButtons; the binding only holds them and does nothing to
   * keep them mutually exclusive.
   */
  @NonNull
  public final RadioButton dispatcherCheck;

  @NonNull
  public final RadioButton directCheck;

  @NonNull
  public final CheckBox noPrinterCheck;

  @NonNull
  public final CheckBox adyenCheck;

  /**
   * Both URL fields are EditTexts; bind casts the found views to that type.
   */
  @NonNull
  public final EditText printerUrlInput;

  @NonNull
  public final EditText accessTicketUrlInput;

  @NonNull
  public final LinearLayout ticketOptions;

  @NonNull
  public final LinearLayout accessTicketOptions;

  /**
   * Typed ImageButton, so bind throws ClassCastException if the view with this id is another type.
   */
  @NonNull
  public final ImageButton fetchPrintersButton;

  @NonNull
  public final LinearLayout ticketRow;

  @NonNull
  public final LinearLayout accessTicketRow;

  @NonNull
  public final LinearLayout noPrinterRow;

  @NonNull
  public final LinearLayout checkoutOptionsRow;

  @NonNull
  public final TextView mainLabel;

  @NonNull
  public final TextView secondaryLabel;

  @NonNull
  public final TextView accessTicketMainLabel;

  @NonNull
  public final TextView accessTicketSecondaryLabel;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView dispatcherLabel;

  @NonNull
  public final TextView directLabel;

  /**
   * Many parameters share a type (seven TextViews, six LinearLayouts, four CheckBoxes), so two
   * swapped arguments of one type would still compile; bind's call must keep this exact order.
   */
  private FragmentPrintingInstanceBinding(@NonNull ScrollView rootView, @NonNull CheckBox ticketCheck, @NonNull CheckBox accessTicketCheck, @NonNull RadioButton dispatcherCheck, @NonNull RadioButton directCheck, @NonNull CheckBox noPrinterCheck, @NonNull CheckBox adyenCheck, @NonNull EditText printerUrlInput, @NonNull EditText accessTicketUrlInput, @NonNull LinearLayout ticketOptions, @NonNull LinearLayout accessTicketOptions, @NonNull ImageButton fetchPrintersButton, @NonNull LinearLayout ticketRow, @NonNull LinearLayout accessTicketRow, @NonNull LinearLayout noPrinterRow, @NonNull LinearLayout checkoutOptionsRow, @NonNull TextView mainLabel, @NonNull TextView secondaryLabel, @NonNull TextView accessTicketMainLabel, @NonNull TextView accessTicketSecondaryLabel, @NonNull TextView infoText, @NonNull TextView dispatcherLabel, @NonNull TextView directLabel) {
    this.rootView = rootView;
    this.ticketCheck = ticketCheck;
    this.accessTicketCheck = accessTicketCheck;
    this.dispatcherCheck = dispatcherCheck;
    this.directCheck = directCheck;
    this.noPrinterCheck = noPrinterCheck;
    this.adyenCheck = adyenCheck;
    this.printerUrlInput = printerUrlInput;
    this.accessTicketUrlInput = accessTicketUrlInput;
    this.ticketOptions = ticketOptions;
    this.accessTicketOptions = accessTicketOptions;
    this.fetchPrintersButton = fetchPrintersButton;
    this.ticketRow = ticketRow;
    this.accessTicketRow = accessTicketRow;
    this.noPrinterRow = noPrinterRow;
    this.checkoutOptionsRow = checkoutOptionsRow;
    this.mainLabel = mainLabel;
    this.secondaryLabel = secondaryLabel;
    this.accessTicketMainLabel = accessTicketMainLabel;
    this.accessTicketSecondaryLabel = accessTicketSecondaryLabel;
    this.infoText = infoText;
    this.dispatcherLabel = dispatcherLabel;
    this.directLabel = directLabel;
  }

  /**
   * Narrows ViewBinding's View return type to the ScrollView that bind cast the root to.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrintingInstanceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater cannot create layout params, so the root's layout_
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrintingInstanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; the root is attached by hand so bind gets the new
    // root, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_printing_instance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrintingInstanceBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first missing view's id.
    missingId: {
      id = R.id.ticket_check;
      CheckBox ticketCheck = ViewBindings.findChildViewById(rootView, id);
      if (ticketCheck == null) {
        break missingId;
      }
      id = R.id.access_ticket_check;
      CheckBox accessTicketCheck = ViewBindings.findChildViewById(rootView, id);
      if (accessTicketCheck == null) {
        break missingId;
      }
      id = R.id.dispatcher_check;
      // The assignment casts to RadioButton, so a view with this id of another type throws
      // ClassCastException instead of yielding null.
      RadioButton dispatcherCheck = ViewBindings.findChildViewById(rootView, id);
      if (dispatcherCheck == null) {
        break missingId;
      }
      id = R.id.direct_check;
      RadioButton directCheck = ViewBindings.findChildViewById(rootView, id);
      if (directCheck == null) {
        break missingId;
      }
      id = R.id.no_printer_check;
      CheckBox noPrinterCheck = ViewBindings.findChildViewById(rootView, id);
      if (noPrinterCheck == null) {
        break missingId;
      }
      id = R.id.adyen_check;
      CheckBox adyenCheck = ViewBindings.findChildViewById(rootView, id);
      if (adyenCheck == null) {
        break missingId;
      }
      id = R.id.printer_url_input;
      EditText printerUrlInput = ViewBindings.findChildViewById(rootView, id);
      if (printerUrlInput == null) {
        break missingId;
      }
      id = R.id.access_ticket_url_input;
      EditText accessTicketUrlInput = ViewBindings.findChildViewById(rootView, id);
      if (accessTicketUrlInput == null) {
        break missingId;
      }
      id = R.id.ticket_options;
      // The option groups and rows are typed LinearLayout, so each lookup throws
      // ClassCastException if the view with its id is another kind of view.
      LinearLayout ticketOptions = ViewBindings.findChildViewById(rootView, id);
      if (ticketOptions == null) {
        break missingId;
      }
      id = R.id.access_ticket_options;
      LinearLayout accessTicketOptions = ViewBindings.findChildViewById(rootView, id);
      if (accessTicketOptions == null) {
        break missingId;
      }
      id = R.id.fetch_printers_button;
      ImageButton fetchPrintersButton = ViewBindings.findChildViewById(rootView, id);
      if (fetchPrintersButton == null) {
        break missingId;
      }
      id = R.id.ticket_row;
      LinearLayout ticketRow = ViewBindings.findChildViewById(rootView, id);
      if (ticketRow == null) {
        break missingId;
      }
      id = R.id.access_ticket_row;
      LinearLayout accessTicketRow = ViewBindings.findChildViewById(rootView, id);
      if (accessTicketRow == null) {
        break missingId;
      }
      id = R.id.no_printer_row;
      LinearLayout noPrinterRow = ViewBindings.findChildViewById(rootView, id);
      if (noPrinterRow == null) {
        break missingId;
      }
      id = R.id.checkout_options_row;
      LinearLayout checkoutOptionsRow = ViewBindings.findChildViewById(rootView, id);
      if (checkoutOptionsRow == null) {
        break missingId;
      }
      id = R.id.main_label;
      TextView mainLabel = ViewBindings.findChildViewById(rootView, id);
      if (mainLabel == null) {
        break missingId;
      }
      id = R.id.secondary_label;
      TextView secondaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondaryLabel == null) {
        break missingId;
      }
      id = R.id.access_ticket_main_label;
      TextView accessTicketMainLabel = ViewBindings.findChildViewById(rootView, id);
      if (accessTicketMainLabel == null) {
        break missingId;
      }
      id = R.id.access_ticket_secondary_label;
      TextView accessTicketSecondaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (accessTicketSecondaryLabel == null) {
        break missingId;
      }
      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }
      id = R.id.dispatcher_label;
      TextView dispatcherLabel = ViewBindings.findChildViewById(rootView, id);
      if (dispatcherLabel == null) {
        break missingId;
      }
      id = R.id.direct_label;
      TextView directLabel = ViewBindings.findChildViewById(rootView, id);
      if (directLabel == null) {
        break missingId;
      }
      // Arguments follow the constructor's declared order; the cast throws ClassCastException if
      // the root is not a ScrollView.
      return new FragmentPrintingInstanceBinding((ScrollView) rootView, ticketCheck, accessTicketCheck, dispatcherCheck, directCheck, noPrinterCheck, adyenCheck, printerUrlInput, accessTicketUrlInput, ticketOptions, accessTicketOptions, fetchPrintersButton, ticketRow, accessTicketRow, noPrinterRow, checkoutOptionsRow, mainLabel, secondaryLabel, accessTicketMainLabel, accessTicketSecondaryLabel, infoText, dispatcherLabel, directLabel);
    }
    // For example, if every view up to info_text is found but info_text is missing, id is
    // R.id.info_text here; dispatcher_label and direct_label are never checked, so a second
    // missing id would go unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
