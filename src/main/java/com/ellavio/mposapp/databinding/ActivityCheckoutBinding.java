/*
 * Binds layout activity_checkout to typed references: the amount texts, the payment and action
 * buttons, the gift card list and the pay button. The inflate overloads create the view tree and
 * pass its root to bind. bind looks up each view below that root in declaration order and calls
 * the private constructor only when all are present. The binding only finds views. Nothing here
 * sets text, listeners or an adapter. A missing id throws a NullPointerException that names it.
 */
package com.ellavio.mposapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavio.mposapp.R;

/**
 * View binding of layout activity_checkout.
 */
public final class ActivityCheckoutBinding implements ViewBinding {
  /**
   * The root of activity_checkout, cast to LinearLayout in bind. The layout root must stay a
   * LinearLayout or bind fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Plain TextView, found under R.id.total_amount_text. The binding never writes its text.
   */
  @NonNull
  public final TextView totalAmountText;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final TextView paymentAmountsText;

  @NonNull
  public final TextView returnAmountText;

  /**
   * The payment method buttons are separate Button fields. Nothing in this binding groups them or
   * makes them mutually exclusive.
   */
  @NonNull
  public final Button cashPaymentButton;

  @NonNull
  public final Button cardPaymentButton;

  @NonNull
  public final Button toGoAccountPaymentButton;

  @NonNull
  public final Button invoicePaymentButton;

  @NonNull
  public final Button digitalWalletPaymentButton;

  @NonNull
  public final Button couponButton;

  @NonNull
  public final Button giftCardButton;

  @NonNull
  public final Button voucherButton;

  @NonNull
  public final Button splitBillButton;

  /**
   * Found under R.id.gift_card_list. It has no adapter or layout manager set by this binding.
   */
  @NonNull
  public final RecyclerView giftCardList;

  @NonNull
  public final Button payButton;

  /**
   * Private, so bind is the only way to get an instance, and every field is then guaranteed
   * non-null.
   */
  private ActivityCheckoutBinding(@NonNull LinearLayout rootView, @NonNull TextView totalAmountText, @NonNull TextView discountText, @NonNull TextView paymentAmountsText, @NonNull TextView returnAmountText, @NonNull Button cashPaymentButton, @NonNull Button cardPaymentButton, @NonNull Button toGoAccountPaymentButton, @NonNull Button invoicePaymentButton, @NonNull Button digitalWalletPaymentButton, @NonNull Button couponButton, @NonNull Button giftCardButton, @NonNull Button voucherButton, @NonNull Button splitBillButton, @NonNull RecyclerView giftCardList, @NonNull Button payButton) {
    this.rootView = rootView;
    this.totalAmountText = totalAmountText;
    this.discountText = discountText;
    this.paymentAmountsText = paymentAmountsText;
    this.returnAmountText = returnAmountText;
    this.cashPaymentButton = cashPaymentButton;
    this.cardPaymentButton = cardPaymentButton;
    this.toGoAccountPaymentButton = toGoAccountPaymentButton;
    this.invoicePaymentButton = invoicePaymentButton;
    this.digitalWalletPaymentButton = digitalWalletPaymentButton;
    this.couponButton = couponButton;
    this.giftCardButton = giftCardButton;
    this.voucherButton = voucherButton;
    this.splitBillButton = splitBillButton;
    this.giftCardList = giftCardList;
    this.payButton = payButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent for layout parameters and nothing
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here. With true, inflate would return the parent, not the
    // layout root, so the root is added separately below.
    View root = inflater.inflate(R.layout.activity_checkout, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckoutBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the throw after the block can name the view that
    // failed.
    int id;
    // Each failed lookup breaks to the code after this block, so only a complete set of views is
    // ever returned.
    missingId: {
      id = R.id.total_amount_text;
      // A view with the right id but another type fails the generic cast here with a
      // ClassCastException, not with the missing-view error.
      TextView totalAmountText = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountText == null) {
        break missingId;
      }

      id = R.id.discount_text;
      TextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = R.id.payment_amounts_text;
      TextView paymentAmountsText = ViewBindings.findChildViewById(rootView, id);
      if (paymentAmountsText == null) {
        break missingId;
      }

      id = R.id.return_amount_text;
      TextView returnAmountText = ViewBindings.findChildViewById(rootView, id);
      if (returnAmountText == null) {
        break missingId;
      }

      id = R.id.cash_payment_button;
      Button cashPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (cashPaymentButton == null) {
        break missingId;
      }

      id = R.id.card_payment_button;
      Button cardPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (cardPaymentButton == null) {
        break missingId;
      }

      id = R.id.to_go_account_payment_button;
      Button toGoAccountPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (toGoAccountPaymentButton == null) {
        break missingId;
      }

      id = R.id.invoice_payment_button;
      Button invoicePaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (invoicePaymentButton == null) {
        break missingId;
      }

      id = R.id.digital_wallet_payment_button;
      Button digitalWalletPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (digitalWalletPaymentButton == null) {
        break missingId;
      }

      id = R.id.coupon_button;
      Button couponButton = ViewBindings.findChildViewById(rootView, id);
      if (couponButton == null) {
        break missingId;
      }

      id = R.id.gift_card_button;
      Button giftCardButton = ViewBindings.findChildViewById(rootView, id);
      if (giftCardButton == null) {
        break missingId;
      }

      id = R.id.voucher_button;
      Button voucherButton = ViewBindings.findChildViewById(rootView, id);
      if (voucherButton == null) {
        break missingId;
      }

      id = R.id.split_bill_button;
      Button splitBillButton = ViewBindings.findChildViewById(rootView, id);
      if (splitBillButton == null) {
        break missingId;
      }

      id = R.id.gift_card_list;
      RecyclerView giftCardList = ViewBindings.findChildViewById(rootView, id);
      if (giftCardList == null) {
        break missingId;
      }

      // The pay button is looked up last, so an exception naming pay_button means all earlier
      // views were found.
      id = R.id.pay_button;
      Button payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      // The root is cast only after all fifteen lookups have succeeded.
      return new ActivityCheckoutBinding((LinearLayout) rootView, totalAmountText, discountText, paymentAmountsText, returnAmountText, cashPaymentButton, cardPaymentButton, toGoAccountPaymentButton, invoicePaymentButton, digitalWalletPaymentButton, couponButton, giftCardButton, voucherButton, splitBillButton, giftCardList, payButton);
    }
    // Builds the message from the resource name. A missing pay button gives "Missing required view
    // with ID: com.ellavio.mposapp:id/pay_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
