/*
 * Pays an order through a chain of back-office calls that all answer on responseHandler. onCreate
 * builds one basket from the order's lines, or from the sales split bill picked, and has the back
 * office calculate it; each successful calculation (105) sets totalAmount and resets every paid
 * amount to 0. The payment buttons and child screens put amounts into paymentAmounts, keyed by
 * PaymentType value strings; updatePaymentTexts derives what is left and the change from them.
 * payOrder sends the positive amounts, and a successful answer (128) removes the paid order or
 * lines and leaves. A gift card that has been looked up is spent before any payment: the payment
 * step waits in afterGiftCardApplied until the recalculation answers.
 */
package com.ellavio.mpos.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.adapters.GiftCardListAdapter;
import com.ellavio.mpos.asynctasks.CouponCalculateAsync;
import com.ellavio.mpos.asynctasks.PayOrderAsync;
import com.ellavio.mpos.asynctasks.UnlockPosBasketItemAsync;
import com.ellavio.mpos.controls.CardPaymentSelectionDialog;
import com.ellavio.mpos.controls.CommonConfirmDialog;
import com.ellavio.mpos.controls.CommonDialog;
import com.ellavio.mpos.controls.SendEmailDialog;
import com.ellavio.mpos.entities.Basket;
import com.ellavio.mpos.entities.BasketItem;
import com.ellavio.mpos.entities.CriteriaCouponCalculate;
import com.ellavio.mpos.entities.DigitalWallet;
import com.ellavio.mpos.entities.GiftDiscount;
import com.ellavio.mpos.entities.NonHorecaItemType;
import com.ellavio.mpos.entities.OrderEntity;
import com.ellavio.mpos.entities.Payment;
import com.ellavio.mpos.entities.PaymentMethod;
import com.ellavio.mpos.entities.PaymentMethods;
import com.ellavio.mpos.entities.PaymentType;
import com.ellavio.mpos.entities.TableSale;
import com.ellavio.mpos.entities.reqres.CommonRequest;
import com.ellavio.mpos.entities.reqres.CouponCalculateRequest;
import com.ellavio.mpos.entities.reqres.CouponCalculateResponse;
import com.ellavio.mpos.entities.reqres.PayOrderRequest;
import com.ellavio.mpos.entities.reqres.PayOrderResponse;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.terminal.PaymentTerminal;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;
import com.ellavio.mposapp.databinding.ActivityCheckoutBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Pays an order. The back office calculates the basket (coupons and gift cards applied); the amount
 * left is paid by cash, card, to-go account, invoice or digital wallet, and the payment closes the
 * order at the back office. Opened with the extras "from" and Global.ORDER_ID (the order's key in
 * OrderManager).
 */
public class CheckoutActivity extends BaseNfcActionbarActivity implements GiftCardListAdapter.GiftCardClickListener {

    /**
     * Request codes for the child screens. onActivityResult tells the returning screen apart by
     * these, each paired with the result code that screen sends back (1010 for coupon and voucher,
     * 1022 for gift card, 109 for digital wallet); split bill is handled whatever its result code.
     */
    static final int REQUEST_COUPON = 2001;
    static final int REQUEST_GIFT_CARD = 2002;
    static final int REQUEST_DIGITAL_WALLET = 2003;
    static final int REQUEST_VOUCHER = 2004;
    static final int REQUEST_SPLIT_BILL = 2005;
    /** The orders (table ids) whose lines split bill picked per table; without it, the order of Global.ORDER_ID. */
    public static final String EXTRA_SPLIT_ORDER_IDS = "split_order_ids";

    /**
     * The types that count as paid: getTotalPaid sums them, a successful calculation resets them
     * to 0, updatePaymentTexts lists them and payOrder turns each positive one into a Payment.
     * REMAINING_AMOUNT and TO_BE_RETURNED live in the same map but are not listed here, so they
     * never count as paid.
     */
    private static final PaymentType[] PAID_TYPES = {PaymentType.CASH, PaymentType.CARD, PaymentType.TO_GO_ACCOUNT,
            PaymentType.INVOICE, PaymentType.DIGITAL_WALLET, PaymentType.E_PURSE};

    ActivityCheckoutBinding binding;
    /**
     * Key of the order in OrderManager; the order must be there for this id when the screen opens,
     * since onCreate reads it without a null check.
     */
    String orderId;
    /**
     * Built once and reused for every recalculation: customer, coupon codes, gift card numbers and
     * lines are all set on its basket, and payOrder sends that same basket.
     */
    CouponCalculateRequest basketRequest;
    /** Change mode: each method pays an amount the user enters, until the total is paid. */
    boolean changePaymentAmount;
    /** Amount per PaymentType value. */
    HashMap paymentAmounts = new HashMap();
    /** What is left to pay after coupons and gift cards, as the back office calculated it. */
    double totalAmount;
    /**
     * Last amount typed in the amount dialog; an unparseable entry leaves it at 0.0, and the card,
     * invoice and to-go steps reset it to 0.0.
     */
    Double selectedAmount = 0.0;
    /** A gift card that was looked up and is not spent yet. */
    String giftCardNumber;
    /**
     * Never null: onCreate turns a missing customer into "", which the to-go account step checks
     * for. customerCardId, below, may be null.
     */
    String customerId;
    String customerCardId;

    /**
     * Every async task of this screen reports here; handleResponse runs on the main thread, the
     * same thread as the click handlers that read the fields it sets.
     */
    private final Handler responseHandler = new Handler(Looper.getMainLooper(), this::handleResponse);
    /**
     * Chosen in the card selection dialog; while null, the label and the payment use the card
     * method OrderManager gives.
     */
    private PaymentMethod selectedCardPaymentMethod;
    /**
     * The wallet the wallet screen returned; payOrder sends its card number. A successful
     * calculation forgets it, together with the paid amounts.
     */
    private DigitalWallet digitalWallet;
    /**
     * Set by recalculateBasket; when a successful answer arrives with this true, the gift card
     * counts as spent and is forgotten.
     */
    private boolean applyingGiftCard;
    /** The sales split bill picked to pay apart, or null when the whole order is paid. */
    private ArrayList<TableSale> splitSales;
    /** The payment step that runs once the back office has answered the gift card recalculation. */
    private Runnable afterGiftCardApplied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCheckoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        orderId = getIntent().getStringExtra(Global.ORDER_ID);
        OrderEntity order = OrderManager.getInstance().getOrderForSend(orderId);
        // Normalised to "" so the to-go step can test with equals("") instead of checking for
        // null.
        customerId = order.getCustomerId() == null ? "" : order.getCustomerId();
        customerCardId = order.getCustomerCardId();
        changePaymentAmount = Prefs.getBoolean("CHANGE_PAYMENT_AMOUNT");

        Basket basket = new Basket();
        basket.setOrderId(orderId);
        // Null unless split bill opened this screen with the sales to pay apart; onOrderPaid and
        // the split bill result both branch on this.
        splitSales = (ArrayList<TableSale>) getIntent().getSerializableExtra(Global.ARG_SALES);
        fillBasket(basket, splitSales != null ? splitSales : order.getTableSales());
        if (order.getCouponCodes() != null && !order.getCouponCodes().isEmpty()) {
            // The codes are copied into a new list, so later changes to the basket's codes do not
            // change the order's list.
            basket.setCouponCodes(new ArrayList<>(order.getCouponCodes()));
        }
        // totalAmount stays 0 until this request's answer arrives.
        basketRequest = new CouponCalculateRequest(WaiterPadApplication.getServiceContext(), new CriteriaCouponCalculate(basket));

        setupPaymentButtons();
        binding.couponButton.setOnClickListener(this::onCouponButtonClicked);
        binding.giftCardButton.setOnClickListener(this::onGiftCardButtonClicked);
        binding.voucherButton.setOnClickListener(this::onVoucherButtonClicked);
        binding.splitBillButton.setOnClickListener(this::onSplitBillButtonClicked);
        binding.discountText.setOnClickListener(this::onDiscountTextClicked);
        binding.payButton.setOnClickListener(v -> payOrder());
        findViewById(R.id.settings_button).setOnClickListener(v -> SettingsActivity.open(this, "checkout"));
        // An order with no lines on this device has nothing to pay.
        binding.payButton.setEnabled(!basket.getItems().isEmpty());
        binding.giftCardList.setLayoutManager(new LinearLayoutManager(this));

        // An empty gift card number leaves the basket's gift cards alone, and false means the
        // answer does not mark any card as spent.
        recalculateBasket(customerId, "", Boolean.valueOf(false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hands this screen's intent to the application object each time the screen comes to the
        // front.
        WaiterPadApplication.getInstance().setLastIntent(getIntent());
    }

    /** The basket's lines are the sales paid: the order's, or the ones split bill picked. */
    private static void fillBasket(Basket basket, List<TableSale> sales) {
        // Cleared first, so refilling after a voucher or split bill replaces the lines instead of
        // appending to them.
        basket.getItems().clear();
        for (TableSale sale : sales) {
            // One basket line per sale, carrying the sale id, article, description, quantity,
            // price and discount.
            basket.getItems().add(new BasketItem(sale.getId(), sale.getArticleId(), sale.getDescription(), sale.getQuantity(), sale.getPrice(), sale.getDiscount()));
        }
    }

    /**
     * Each button's tag is the PaymentType value it pays; a method switched off in the settings is
     * hidden. Invoice shows when the back office has an invoice method.
     */
    private void setupPaymentButtons() {
        // The tag is the key into paymentAmounts: showPaymentAmountDialog and the payment steps
        // read it back with getTag().toString().
        binding.cashPaymentButton.setTag(PaymentType.CASH.getValue());
        binding.cardPaymentButton.setTag(PaymentType.CARD.getValue());
        binding.toGoAccountPaymentButton.setTag(PaymentType.TO_GO_ACCOUNT.getValue());
        binding.invoicePaymentButton.setTag(PaymentType.INVOICE.getValue());
        binding.digitalWalletPaymentButton.setTag(PaymentType.DIGITAL_WALLET.getValue());

        // getBooleanOrDefault with true shows a method unless its setting was switched off.
        showIf(binding.cashPaymentButton, Prefs.getBooleanOrDefault(PaymentMethods.CASH.getPrefName(), true));
        showIf(binding.cardPaymentButton, Prefs.getBooleanOrDefault(PaymentMethods.CARD.getPrefName(), true));
        showIf(binding.toGoAccountPaymentButton, Prefs.getBooleanOrDefault(PaymentMethods.PUT_ON_TAB.getPrefName(), true));
        showIf(binding.invoicePaymentButton, OrderManager.getInstance().getInvoicePaymentMethod() != null);
        // The wallet button needs both the show-wallet setting and the method setting on.
        showIf(binding.digitalWalletPaymentButton, Prefs.getBoolean("setting_show_digital_wallet")
                && Prefs.getBooleanOrDefault(PaymentMethods.DIGITAL_WALLET.getPrefName(), true));

        binding.cashPaymentButton.setOnClickListener(this::onCashClicked);
        binding.cardPaymentButton.setOnClickListener(this::onCardClicked);
        binding.toGoAccountPaymentButton.setOnClickListener(v -> onToGoAccountClicked());
        binding.invoicePaymentButton.setOnClickListener(this::onInvoiceClicked);
        binding.digitalWalletPaymentButton.setOnClickListener(v -> onDigitalWalletClicked());
    }

    private static void showIf(View view, boolean shown) {
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    void showCardPaymentSelection() {
        // The dialog opens with the current selection. A method marked process-on-select pays the
        // whole remaining amount at once; any other method, or none, opens the amount dialog.
        new CardPaymentSelectionDialog(this, selectedCardPaymentMethod, new CardPaymentSelectionDialog.CardPaymentSelectionListener() {
            @Override
            public void onPaymentMethodSelected(PaymentMethod paymentMethod) {
                selectedCardPaymentMethod = paymentMethod;
                showSelectedPaymentMethod();
                if (paymentMethod != null && paymentMethod.isProcessOnSelect()) {
                    applyPayment(remainingAmount(), false, false, false, false, binding.cardPaymentButton.getTag().toString(), paymentMethod);
                } else {
                    showPaymentAmountDialog(binding.cardPaymentButton, paymentMethod);
                }
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    /** Tapping the discounts of an order with coupons asks to remove every coupon. */
    private void onDiscountTextClicked(View v) {
        // With no coupon codes on the basket, a tap on the discounts does nothing.
        if (basketRequest.getBasket().getCouponCodes() != null && !basketRequest.getBasket().getCouponCodes().isEmpty()) {
            new CommonConfirmDialog(this, getString(R.string.checkout_coupons), getString(R.string.checkout_remove_coupons),
                    new CommonConfirmDialog.CommonConfirmDialogListener() {
                        final CheckoutActivity checkoutActivity = CheckoutActivity.this;

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            // If the order is found, it loses its codes and its coupon and voucher flags. The basket
                            // codes are cleared and recalculated in every case.
                            OrderEntity OE = OrderManager.getInstance().getOrder(checkoutActivity.orderId);
                            if (OE != null) {
                                OE.clearCouponCodes();
                                OE.setSessionIdUsedForCoupon("");
                                OE.setCouponApplied(false);
                                OE.setVoucherCodeApplied(false);
                            }
                            checkoutActivity.basketRequest.getBasket().setCouponCodes(null);
                            // The basket's customer id is the one the last recalculation set,
                            // which is customerId.
                            checkoutActivity.recalculateBasket(checkoutActivity.basketRequest.getBasket().getCustomerId(), "", Boolean.valueOf(false));
                        }
                    })
                    .show();
        }
    }

    private void onCouponButtonClicked(View v) {
        // The coupon screen gets the basket and the current total; it answers with 1010 and the
        // list of codes.
        Intent intent = new Intent(this, CouponCodeActivity.class);
        intent.putExtra("from", "checkout");
        intent.putExtra(Global.EXTRA_BASKET, basketRequest.getBasket());
        intent.putExtra(Global.EXTRA_AMOUNT, totalAmount);
        startActivityForResult(intent, REQUEST_COUPON);
        Global.applyForwardTransition(this);
    }

    /** After a payment has closed the order: offers the receipt by e-mail, then leaves checkout. */
    private void onOrderPaid() {
        // Split per table, the picked lines come off the orders of the joined tables they were picked on.
        ArrayList<String> orderIds = getIntent().getStringArrayListExtra(EXTRA_SPLIT_ORDER_IDS);
        // Without the split extra, only this screen's own order is handled.
        for (String id : orderIds != null ? orderIds : Collections.singletonList(orderId)) {
            OrderEntity order = OrderManager.getInstance().getOrder(id);
            // Split bill: quantities paid come off the lines, and the order is removed only when
            // no line is left. Without a split, the whole order goes.
            if (splitSales != null) {
                removePaidSales(order);
            }
            if (splitSales == null || order.getTableSales().isEmpty()) {
                OrderManager.getInstance().removeOrder(id);
            }
        }
        // Leaving waits for the e-mail dialog: however it is dismissed, sent or not, checkout
        // finishes with RESULT_OK.
        SendEmailDialog emailDialog = new SendEmailDialog(this, new SendEmailDialog.SendEmailDialogListener() {
        });
        emailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setResult(Activity.RESULT_OK);
                finish();
                Global.applyBackTransition(CheckoutActivity.this);
            }
        });
        emailDialog.show();
    }

    /** Takes the quantities split bill paid off the order's lines. */
    private void removePaidSales(OrderEntity order) {
        for (TableSale paid : splitSales) {
            // Iterates a copy, so removing a line from the order's own list does not break the
            // loop. A sale whose id is null never matches. Example: a line of 3 with 2 paid keeps
            // 1; with 3 paid it reaches 0 and is removed.
            for (TableSale sale : new ArrayList<>(order.getTableSales())) {
                if (sale.getId() != null && sale.getId().equals(paid.getId())) {
                    sale.setQuantity(sale.getQuantity() - paid.getQuantity());
                    if (sale.getQuantity() <= 0) {
                        order.getTableSales().remove(sale);
                    }
                }
            }
        }
    }

    /**
     * Asks for the amount a method pays, the remaining amount filled in.
     */
    void showPaymentAmountDialog(View v, PaymentMethod method) {
        final EditText amountInput = new EditText(this);
        // Gives the input a fixed view id.
        amountInput.setId(R.id.payment_amount_input);
        // The input type has no signed flag, so the keyboard offers no minus sign.
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Prefilled with what is left, e.g. 7.70 when 12.30 of 20.00 is paid.
        amountInput.setText(Utils.formatAmount(remainingAmount()));
        // The view must be one of the tagged payment buttons; its tag decides which amount the
        // entry adds to.
        final String paymentType = v.getTag().toString();
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.checkout_enter_amount))
                .setView(amountInput)
                .setPositiveButton(getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            selectedAmount = Double.parseDouble(amountInput.getText().toString());
                        } catch (NumberFormatException e) {
                            // Unparseable input counts as 0; the check below then applies nothing,
                            // as it does for 0.
                            selectedAmount = 0.0;
                        }
                        if (selectedAmount > 0) {
                            applyPayment(selectedAmount, false, false, false, false, paymentType, method);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.dialog_cancel), null)
                .show();
    }

    private void onCashClicked(View v) {
        // The same pattern serves cash, card, to-go account and invoice. With a gift card waiting,
        // a confirm dialog comes first: on confirm the payment step is parked in
        // afterGiftCardApplied and the card is spent, and handleResponse runs the step once the
        // recalculation answers; on cancel nothing is paid. Without a waiting card, the step runs
        // at once.
        var listener = new CommonConfirmDialog.CommonConfirmDialogListener() {
            final CheckoutActivity checkoutActivity = CheckoutActivity.this;
            final View anchorView = v;

            /**
             * Outside change mode, the rounded total goes to cash and every other method is set to 0. In
             * change mode, the cash method pays what is left at once or opens the amount dialog. Nothing
             * happens when there is no cash method.
             */
            private void applyCashPayment(View v) {
                if (!checkoutActivity.changePaymentAmount) {
                    // These puts replace rather than add, so choosing cash after card moves the
                    // whole total to cash. Outside change mode nothing is sent here; the pay
                    // button sends it.
                    checkoutActivity.paymentAmounts.put(PaymentType.CASH.getValue(), checkoutActivity.roundAmount(checkoutActivity.totalAmount));
                    checkoutActivity.paymentAmounts.put(PaymentType.CARD.getValue(), 0.0);
                    checkoutActivity.paymentAmounts.put(PaymentType.TO_GO_ACCOUNT.getValue(), 0.0);
                    checkoutActivity.paymentAmounts.put(PaymentType.INVOICE.getValue(), 0.0);
                    checkoutActivity.paymentAmounts.put(PaymentType.DIGITAL_WALLET.getValue(), 0.0);
                    checkoutActivity.paymentAmounts.put(PaymentType.E_PURSE.getValue(), 0.0);
                    checkoutActivity.updatePaymentTexts();
                } else {
                    PaymentMethod method = OrderManager.getInstance().getCashPaymentMethod();
                    if (method != null) {
                        if (method.isProcessOnSelect()) {
                            // Pays everything left, with no payment method passed on.
                            checkoutActivity.applyPayment(checkoutActivity.remainingAmount(), false, false, false, false, checkoutActivity.binding.cashPaymentButton.getTag().toString(), null);
                        } else {
                            // Passes on the view the step received, so the dialog keys the amount
                            // by that view's tag.
                            checkoutActivity.showPaymentAmountDialog(v, method);
                        }
                    }
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                checkoutActivity.afterGiftCardApplied = () -> applyCashPayment(anchorView);
                checkoutActivity.onGiftCardClicked(checkoutActivity.giftCardNumber);
                // The cash step runs on the main thread once the back office has answered the recalculation.
            }
        };
        if (hasUnusedGiftCard()) {
            confirmGiftCardFirst(listener);
        } else {
            listener.applyCashPayment(v);
        }
    }

    private void onCardClicked(View v) {
        var listener = new CommonConfirmDialog.CommonConfirmDialogListener() {
            final CheckoutActivity checkoutActivity = CheckoutActivity.this;
            final View anchorView = v;

            /**
             * Outside change mode, the total goes to card unrounded and the other methods are set to 0.
             * When the payment-status setting is on, the card method pays at once or opens the amount
             * dialog; the dialog is also reached when no card method exists. Otherwise the card selection
             * is shown.
             */
            private void applyCardPayment(View v) {
                checkoutActivity.selectedAmount = 0.0;
                if (!checkoutActivity.changePaymentAmount) {
                    checkoutActivity.paymentAmounts.put(PaymentType.CASH.getValue(), 0.0);
                    // Unlike cash, the card takes the total unrounded.
                    checkoutActivity.paymentAmounts.put(PaymentType.CARD.getValue(), checkoutActivity.totalAmount);
                    checkoutActivity.paymentAmounts.put(PaymentType.TO_GO_ACCOUNT.getValue(), 0.0);
                    checkoutActivity.paymentAmounts.put(PaymentType.INVOICE.getValue(), 0.0);
                    checkoutActivity.paymentAmounts.put(PaymentType.DIGITAL_WALLET.getValue(), 0.0);
                    checkoutActivity.paymentAmounts.put(PaymentType.E_PURSE.getValue(), 0.0);
                    checkoutActivity.updatePaymentTexts();
                } else if (Prefs.getBoolean("setting_payment_status")) {
                    checkoutActivity.showSelectedPaymentMethod();
                    PaymentMethod method = OrderManager.getInstance().getCardPaymentMethod();
                    if (method != null && method.isProcessOnSelect()) {
                        checkoutActivity.applyPayment(checkoutActivity.remainingAmount(), false, false, false, false, checkoutActivity.binding.cardPaymentButton.getTag().toString(), null);
                    } else {
                        // The method may be null here; the amount dialog still opens and keys the
                        // amount by the card button's tag.
                        checkoutActivity.showPaymentAmountDialog(v, method);
                    }
                } else {
                    // Change mode with the payment-status setting off: the user chooses the card
                    // method first.
                    checkoutActivity.showCardPaymentSelection();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                checkoutActivity.afterGiftCardApplied = () -> applyCardPayment(anchorView);
                checkoutActivity.onGiftCardClicked(checkoutActivity.giftCardNumber);
            }
        };
        if (hasUnusedGiftCard()) {
            confirmGiftCardFirst(listener);
        } else {
            listener.applyCardPayment(v);
        }
    }

    private void onToGoAccountClicked() {
        var listener = new CommonConfirmDialog.CommonConfirmDialogListener() {
            final CheckoutActivity checkoutActivity = CheckoutActivity.this;

            /**
             * Needs a non-null customerId that is neither empty nor the default customer, plus a customer
             * card id. Each failed check shows a toast and leaves the amounts unchanged.
             */
            private void applyChangeAmount() {
                checkoutActivity.selectedAmount = 0.0;
                // Each check stops at the first failure, in this order: no customer, the default
                // customer, then a missing customer card.
                if (checkoutActivity.customerId.equals("")) {
                    Utils.showLongToast(LanguageManager.getInstance().getSelectCustomerText());
                } else if (checkoutActivity.customerId.equals(OrderManager.getInstance().getDefaultCustomerId())) {
                    Utils.showLongToast(LanguageManager.getInstance().getDefaultCustomerNotAllowedText());
                } else if (checkoutActivity.customerCardId == null || checkoutActivity.customerCardId.equals("")) {
                    Utils.showToast(LanguageManager.getInstance().getCustomerCardMissingText());
                } else {
                    // Unlike the other methods, this step does not look at change mode: the whole
                    // total always goes on the account.
                    checkoutActivity.paymentAmounts.put(PaymentType.CASH.getValue(), 0.0);
                    checkoutActivity.paymentAmounts.put(PaymentType.CARD.getValue(), 0.0);
                    checkoutActivity.paymentAmounts.put(PaymentType.INVOICE.getValue(), 0.0);
                    checkoutActivity.paymentAmounts.put(PaymentType.TO_GO_ACCOUNT.getValue(), checkoutActivity.totalAmount);
                    checkoutActivity.paymentAmounts.put(PaymentType.REMAINING_AMOUNT.getValue(), checkoutActivity.totalAmount);
                    checkoutActivity.paymentAmounts.put(PaymentType.DIGITAL_WALLET.getValue(), 0.0);
                    checkoutActivity.paymentAmounts.put(PaymentType.E_PURSE.getValue(), 0.0);

                    // Cash and card are 0 here, so the paid sum equals the total. For a total of 12.50: 0
                    // + 0 + 12.50 = 12.50.
                    Double totalPaidAmount = ((Double) checkoutActivity.paymentAmounts.get(PaymentType.CASH.getValue())) + ((Double) checkoutActivity.paymentAmounts.get(PaymentType.CARD.getValue())) + ((Double) checkoutActivity.paymentAmounts.get(PaymentType.TO_GO_ACCOUNT.getValue()));
                    // The displayed return amount never goes below 0; for 12.50 paid against 12.50 it
                    // shows 0.
                    checkoutActivity.binding.returnAmountText.setText(LanguageManager.getInstance().getReturnAmountText() + Utils.formatAmount((totalPaidAmount - checkoutActivity.totalAmount) > 0 ? (totalPaidAmount - checkoutActivity.totalAmount) : 0));
                    // Stores the unclamped difference, which is 0.0 in the example above.
                    checkoutActivity.paymentAmounts.put(PaymentType.TO_BE_RETURNED.getValue(), totalPaidAmount - checkoutActivity.totalAmount);
                    // updatePaymentTexts recomputes REMAINING_AMOUNT and TO_BE_RETURNED from the
                    // paid types, so the values written above last only until this call.
                    checkoutActivity.updatePaymentTexts();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                checkoutActivity.afterGiftCardApplied = () -> applyChangeAmount();
                checkoutActivity.onGiftCardClicked(checkoutActivity.giftCardNumber);
            }
        };
        if (hasUnusedGiftCard()) {
            confirmGiftCardFirst(listener);
        } else {
            listener.applyChangeAmount();
        }
    }

    private void onInvoiceClicked(View v) {
        var listener = new CommonConfirmDialog.CommonConfirmDialogListener() {
            final CheckoutActivity checkoutActivity = CheckoutActivity.this;
            final View anchorView = v;

            /**
             * Outside change mode, the full total goes to invoice and the other methods are set to 0.
             */
            private void applyInvoicePayment(View v) {
                checkoutActivity.selectedAmount = 0.0;
                if (!checkoutActivity.changePaymentAmount) {
                    checkoutActivity.paymentAmounts.put(PaymentType.CASH.getValue(), 0.0);
                    checkoutActivity.paymentAmounts.put(PaymentType.CARD.getValue(), 0.0);
                    checkoutActivity.paymentAmounts.put(PaymentType.TO_GO_ACCOUNT.getValue(), 0.0);
                    // Change mode uses the invoice method the back office gave; process-on-select
                    // pays the rest at once, anything else opens the amount dialog.
                    checkoutActivity.paymentAmounts.put(PaymentType.INVOICE.getValue(), checkoutActivity.totalAmount);
                    checkoutActivity.paymentAmounts.put(PaymentType.DIGITAL_WALLET.getValue(), 0.0);
                    checkoutActivity.paymentAmounts.put(PaymentType.E_PURSE.getValue(), 0.0);
                    checkoutActivity.updatePaymentTexts();
                } else {
                    // Any exception, including a missing invoice method, is swallowed and no payment is
                    // applied.
                    try {
                        PaymentMethod method = OrderManager.getInstance().getInvoicePaymentMethod();
                        if (method.isProcessOnSelect()) {
                            checkoutActivity.applyPayment(checkoutActivity.remainingAmount(), false, false, false, false, checkoutActivity.binding.invoicePaymentButton.getTag().toString(), null);
                        } else {
                            checkoutActivity.showPaymentAmountDialog(v, method);
                        }
                    } catch (Exception ex) {
                    }
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                checkoutActivity.afterGiftCardApplied = () -> applyInvoicePayment(anchorView);
                checkoutActivity.onGiftCardClicked(checkoutActivity.giftCardNumber);
            }
        };
        if (hasUnusedGiftCard()) {
            confirmGiftCardFirst(listener);
        } else {
            listener.applyInvoicePayment(v);
        }
    }

    /**
     * A wallet that pays already: asks to clear that payment. Otherwise the wallet screen looks one
     * up.
     */
    private void onDigitalWalletClicked() {
        if (digitalWallet != null) {
            new CommonConfirmDialog(this, getString(R.string.payment_method_digital_wallet), getString(R.string.checkout_clear_wallet_payment),
                    new CommonConfirmDialog.CommonConfirmDialogListener() {
                        final CheckoutActivity checkoutActivity = CheckoutActivity.this;

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            checkoutActivity.clearDigitalWalletPayment();
                        }
                    })
                    .show();
            return;
        }
        // An e-purse amount already paid has to be cleared before a wallet can be looked up.
        if (getPaidAmount(PaymentType.E_PURSE) > 0) {
            new CommonConfirmDialog(this, getString(R.string.payment_method_digital_wallet), getString(R.string.checkout_clear_e_purse_payment),
                    new CommonConfirmDialog.CommonConfirmDialogListener() {
                        final CheckoutActivity checkoutActivity = CheckoutActivity.this;

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            checkoutActivity.clearEPursePayment();
                        }
                    })
                    .show();
            return;
        }
        // The wallet screen answers with 109 and the wallet; onActivityResult turns its balance
        // into a payment.
        Intent intent = new Intent(this, DigitalWalletActivity.class);
        intent.putExtra("from", "checkout");
        startActivityForResult(intent, REQUEST_DIGITAL_WALLET);
        Global.applyForwardTransition(this);
    }

    private boolean hasUnusedGiftCard() {
        // Set when the gift card screen returns a card, and cleared only by a successful
        // calculation that spent it.
        return giftCardNumber != null && !giftCardNumber.isEmpty();
    }

    private void confirmGiftCardFirst(CommonConfirmDialog.CommonConfirmDialogListener listener) {
        // Uses the payment step's own listener: confirm spends the card and then pays, cancel does
        // nothing.
        new CommonConfirmDialog(this, getString(R.string.checkout_gift_card), getString(R.string.checkout_use_gift_card_first),
                listener)
                .show();
    }

    /**
     * Applies the back office's calculation of the basket (105), or shows why there is none; a
     * payment answer (128) closes checkout on success.
     */
    private boolean handleResponse(Message msg) {
        switch (msg.what) {
            case 105: // basket calculated
                CouponCalculateResponse calculation = (CouponCalculateResponse) msg.obj;
                // On a refusal the total and the paid amounts stay as they were.
                if (!calculation.isResult()) {
                    showError(calculation.getErrorCode());
                    break;
                }
                totalAmount = calculation.getTotalAmount();
                // Only a calculation that spent a card forgets it and hides the list; coupon and
                // voucher recalculations leave a waiting card in place.
                if (applyingGiftCard) {
                    giftCardNumber = null;
                    binding.giftCardList.setVisibility(View.GONE);
                }
                binding.totalAmountText.setText(getString(R.string.checkout_total, Utils.formatAmount(totalAmount)));
                binding.discountText.setText(getString(R.string.checkout_discounts,
                        Utils.formatAmount(calculation.getDiscountAmount()), Utils.formatAmount(calculation.getGiftCardAmount())));
                // Every successful calculation starts payment over: amounts entered before a
                // coupon, voucher or gift card change are dropped, and so is the wallet.
                for (PaymentType paidType : PAID_TYPES) {
                    paymentAmounts.put(paidType.getValue(), 0.0);
                }
                digitalWallet = null;
                updatePaymentTexts();
                break;
            case 128: // payment answered
                PayOrderResponse payment = (PayOrderResponse) msg.obj;
                if (payment.isResult()) {
                    onOrderPaid();
                } else {
                    // Re-enabled so the user can try again; a successful payment leaves it off
                    // while the e-mail dialog is shown.
                    binding.payButton.setEnabled(true);
                    showError(payment.getErrorCode());
                }
                break;
            // Treated like a refused payment, but without a response object: the pay button comes
            // back and the connection error is shown.
            case 129:
                binding.payButton.setEnabled(true);
                showError(null);
                break;
            // A calculation without a response object only shows the connection error; the total
            // stays as it was.
            case 106:
                showError(null);
                break;
        }
        // Whether the recalculation succeeded or failed, the payment step that waited for its answer runs now.
        if ((msg.what == 105 || msg.what == 106) && afterGiftCardApplied != null) {
            Runnable afterCalculation = afterGiftCardApplied;
            // Cleared before running, so the step runs once and a later calculation answer does
            // not run it again.
            afterGiftCardApplied = null;
            afterCalculation.run();
        }
        // The message counts as handled in every case, known code or not.
        return true;
    }

    private void showError(String errorCode) {
        // A null code shows the connection error text; any other code is appended in parentheses
        // to the general error text.
        String message = errorCode == null ? LanguageManager.getInstance().getServiceConnectionError()
                : LanguageManager.getInstance().getErrorText() + " (" + errorCode + ")";
        new CommonDialog(this, LanguageManager.getInstance().getAlertTitleText(), message, null).show();
    }

    /**
     * Sends the basket to the back office for calculation. A gift card number, when given, is the
     * gift card to spend on it; the answer then marks that card as spent.
     */
    void recalculateBasket(String customerId, String giftCardNumber, Boolean applyGiftCard) {
        Basket basket = basketRequest.getBasket();
        basket.setCustomerId(customerId);
        // An empty number leaves the basket's gift cards as they are; a non-empty one replaces any
        // numbers already on the basket.
        if (!giftCardNumber.isEmpty()) {
            basket.clearGiftCardNumbers();
            basket.addGiftCardNumber(giftCardNumber);
        }
        applyingGiftCard = applyGiftCard;
        // Runs off the main thread; the answer comes back to handleResponse as 105, or 106 when
        // there is no response object.
        new CouponCalculateAsync(this, responseHandler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, basketRequest);
    }

    void clearDigitalWalletPayment() {
        // With the wallet forgotten, payOrder sends no wallet card number.
        digitalWallet = null;
        paymentAmounts.put(PaymentType.DIGITAL_WALLET.getValue(), 0.0);
        updatePaymentTexts();
    }

    void clearEPursePayment() {
        paymentAmounts.put(PaymentType.E_PURSE.getValue(), 0.0);
        updatePaymentTexts();
    }

    /** Rounds to cents. */
    double roundAmount(double amount) {
        return Utils.roundTo(amount, 2);
    }

    private double getPaidAmount(PaymentType type) {
        return getPaidAmount(type.getValue());
    }

    private double getPaidAmount(String type) {
        // A type never set counts as 0. Every value put into this map is a double, so the cast
        // holds.
        Object amount = paymentAmounts.get(type);
        return amount == null ? 0 : (Double) amount;
    }

    private double getTotalPaid() {
        double paid = 0;
        // Only the paid types are summed, so the stored remaining and change values never count as
        // paid.
        for (PaymentType paidType : PAID_TYPES) {
            paid += getPaidAmount(paidType);
        }
        return paid;
    }

    private double remainingAmount() {
        // Rounding removes floating-point leftovers, and overpayment counts as nothing left.
        // Example: total 20.00 with 12.30 paid leaves 7.70; with 25.00 paid it gives max(0, -5.00)
        // = 0.
        return Math.max(0, roundAmount(totalAmount - getTotalPaid()));
    }

    /**
     * Shows what each method pays, what is left to pay and the change to give back (paid above the
     * total, never below 0).
     */
    void updatePaymentTexts() {
        double paid = getTotalPaid();
        // Can be negative when not enough is paid: 15.00 against 20.00 stores -5.00, while the
        // text below shows 0. With 25.00 paid, 5.00 is both stored and shown.
        double returned = roundAmount(paid - totalAmount);
        paymentAmounts.put(PaymentType.REMAINING_AMOUNT.getValue(), remainingAmount());
        paymentAmounts.put(PaymentType.TO_BE_RETURNED.getValue(), returned);

        StringBuilder text = new StringBuilder();
        // One line per type that pays something, with the type's value string and the amount.
        for (PaymentType paidType : PAID_TYPES) {
            if (getPaidAmount(paidType) > 0) {
                text.append(paidType.getValue()).append(": ").append(Utils.formatAmount(getPaidAmount(paidType))).append('\n');
            }
        }
        text.append(getString(R.string.checkout_remaining, Utils.formatAmount(remainingAmount())));
        binding.paymentAmountsText.setText(text);
        binding.returnAmountText.setText(LanguageManager.getInstance().getReturnAmountText() + Utils.formatAmount(returned > 0 ? returned : 0));
    }

    /**
     * Adds an amount paid by one method. A card amount goes to the payment terminal first when the
     * terminal setting is on. In change mode the order is paid as soon as nothing is left to pay.
     */
    void applyPayment(double amount, boolean digitalWalletPayment, boolean ePursePayment, boolean terminalApproved,
                      boolean keepOpen, String paymentType, PaymentMethod paymentMethod) {
        // Only card amounts go to the terminal, only with the payment-status setting on, and only
        // when the caller has not marked them approved. A decline records nothing.
        if (paymentType.equals(PaymentType.CARD.getValue()) && Prefs.getBoolean("setting_payment_status") && !terminalApproved) {
            // The terminal is chosen by the terminal setting, 0 when it is unset.
            if (!PaymentTerminal.getInstance().pay(Prefs.getIntOrDefault("setting_payment_terminal", 0), amount)) {
                Utils.showToast(getString(R.string.checkout_card_declined));
                return;
            }
        }
        // The wallet and e-purse flags override the type passed in.
        String type = digitalWalletPayment ? PaymentType.DIGITAL_WALLET.getValue()
                : ePursePayment ? PaymentType.E_PURSE.getValue() : paymentType;
        // Amounts add up per type: cash 10.00 and then cash 5.00 gives 15.00.
        paymentAmounts.put(type, getPaidAmount(type) + amount);
        updatePaymentTexts();
        // Change mode pays as soon as the amounts cover the total. Example: with a total of 20.00,
        // card 12.00 leaves 8.00 and nothing happens; cash 8.00 then leaves 0, and the order is
        // paid.
        if (changePaymentAmount && !keepOpen && remainingAmount() == 0) {
            payOrder();
        }
    }

    void showSelectedPaymentMethod() {
        PaymentMethod method = selectedCardPaymentMethod != null ? selectedCardPaymentMethod
                : OrderManager.getInstance().getCardPaymentMethod();
        // Without any card method, the button falls back to the plain card label.
        binding.cardPaymentButton.setText(method != null ? method.getName() : getString(R.string.payment_method_card));
    }

    /**
     * Spends a gift card on the basket: the back office recalculates what is left to pay.
     */
    @Override
    public void onGiftCardClicked(String giftCardNumber) {
        // Called from the gift card list and from the confirm step; the number given replaces any
        // gift card already on the basket.
        recalculateBasket(customerId, giftCardNumber, Boolean.valueOf(true));
    }

    /**
     * Pays the order at the back office once the amounts cover the total; this closes it there. Paying
     * is off until the back office refused or did not answer.
     */
    private void payOrder() {
        // The button is off while a payment is on its way or when the basket has no lines; this
        // also holds for the automatic call in change mode.
        if (!binding.payButton.isEnabled()) {
            return;
        }
        // Nothing is sent while any amount is left; the toast shows how much.
        if (remainingAmount() > 0) {
            Utils.showToast(getString(R.string.checkout_remaining, Utils.formatAmount(remainingAmount())));
            return;
        }
        List<Payment> payments = new ArrayList<>();
        for (PaymentType paidType : PAID_TYPES) {
            // Only positive amounts become payments. Types without a method here, such as the
            // to-go account and e-purse, are sent with a null method id.
            if (getPaidAmount(paidType) > 0) {
                PaymentMethod method = paymentMethodOf(paidType);
                payments.add(new Payment(paidType.getValue(), method == null ? null : method.getId(), getPaidAmount(paidType)));
            }
        }
        // Turned off before sending, so a second tap or change-mode call cannot send the same
        // payment twice.
        binding.payButton.setEnabled(false);
        // Besides the basket and payments, the request carries the change to give back and the
        // wallet card number, if a wallet pays.
        PayOrderRequest request = new PayOrderRequest(WaiterPadApplication.getServiceContext(), basketRequest.getBasket(), payments,
                getPaidAmount(PaymentType.TO_BE_RETURNED), digitalWallet == null ? null : digitalWallet.getCardNumber());
        new PayOrderAsync(this, responseHandler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    private PaymentMethod paymentMethodOf(PaymentType type) {
        switch (type) {
            case CASH:
                return OrderManager.getInstance().getCashPaymentMethod();
            case CARD:
                // The method chosen in the selection dialog wins over the default card method.
                return selectedCardPaymentMethod != null ? selectedCardPaymentMethod : OrderManager.getInstance().getCardPaymentMethod();
            case INVOICE:
                return OrderManager.getInstance().getInvoicePaymentMethod();
            case DIGITAL_WALLET:
                return OrderManager.getInstance().getDigitalWalletPaymentMethod();
            default:
                return null;
        }
    }

    private void onGiftCardButtonClicked(View v) {
        Intent intent = new Intent(this, GiftCardActivity.class);
        intent.putExtra("from", "checkout");
        // The gift card screen gets the basket and answers with 1022 and the gift discount found.
        intent.putExtra(Global.EXTRA_BASKET, basketRequest.getBasket());
        startActivityForResult(intent, REQUEST_GIFT_CARD);
        Global.applyForwardTransition(this);
    }

    private void onVoucherButtonClicked(View v) {
        Intent intent = new Intent(this, VoucherCodeActivity.class);
        // The voucher screen gets the order's key under its table-id extra and answers with 1010.
        intent.putExtra("selected_table_id", orderId);
        startActivityForResult(intent, REQUEST_VOUCHER);
        Global.applyForwardTransition(this);
    }

    private void onSplitBillButtonClicked(View v) {
        Intent intent = new Intent(this, SplitBillActivity.class);
        intent.putExtra("from", "checkout");
        // Split bill gets the order's key; whatever it returns, onActivityResult re-reads the
        // order.
        intent.putExtra(Global.ORDER_ID, orderId);
        startActivityForResult(intent, REQUEST_SPLIT_BILL);
        Global.applyForwardTransition(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The codes may be null or empty, which marks the order as having no coupon. The order
        // must exist for this id.
        if (requestCode == REQUEST_COUPON && resultCode == 1010) {
            ArrayList<String> codes = data.getStringArrayListExtra(Global.EXTRA_COUPON_CODES);
            basketRequest.getBasket().setCouponCodes(codes);
            OrderEntity order = OrderManager.getInstance().getOrder(orderId);
            order.setCouponCodes(codes);
            order.setCouponApplied(codes != null && !codes.isEmpty());
            // The order keeps the session id the coupons were applied under.
            order.setSessionIdUsedForCoupon(WaiterPadApplication.getServiceContext().getSessionId());
            recalculateBasket(customerId, "", Boolean.valueOf(false));
        } else if (requestCode == REQUEST_GIFT_CARD && resultCode == 1022) {
            GiftDiscount discount = (GiftDiscount) data.getSerializableExtra(Global.GIFT_DISCOUNT);
            // The card is only remembered and listed here; it is spent when tapped in the list or
            // when a payment step confirms using it.
            giftCardNumber = discount.getCardNumber();
            // The adapter calls back to onGiftCardClicked when a card in the list is tapped.
            binding.giftCardList.setAdapter(new GiftCardListAdapter(this, discount.getAdditionalDiscounts(), this));
            binding.giftCardList.setVisibility(View.VISIBLE);
        } else if (requestCode == REQUEST_DIGITAL_WALLET && resultCode == 109) {
            DigitalWallet wallet = (DigitalWallet) data.getSerializableExtra(Global.EXTRA_DIGITAL_WALLET);
            // The wallet pays at most what is left: with 18.40 left and a 25.00 balance it pays
            // 18.40; with a 10.004 balance it pays the rounded 10.00.
            double amount = Math.min(remainingAmount(), roundAmount(wallet.getAvailableBalance()));
            digitalWallet = wallet;
            // In change mode, a wallet that covers what is left pays the order at once.
            applyPayment(amount, true, false, false, false, PaymentType.DIGITAL_WALLET.getValue(), null);
        } else if (requestCode == REQUEST_VOUCHER && resultCode == 1010) {
            OrderEntity order = OrderManager.getInstance().getOrder(orderId);
            order.setVoucherCodeApplied(true);
            // The voucher may have changed the order's lines, so the basket is refilled before
            // recalculating.
            fillBasket(basketRequest.getBasket(), splitSales != null ? splitSales : order.getTableSales());
            binding.payButton.setEnabled(!basketRequest.getBasket().getItems().isEmpty());
            recalculateBasket(customerId, "", Boolean.valueOf(false));
        } else if (requestCode == REQUEST_SPLIT_BILL) {
            // Split bill took what it paid off the order: checkout shows what remains, or closes once nothing
            // does (or, paying picked lines itself, as those may be paid now).
            OrderEntity order = OrderManager.getInstance().getOrder(orderId);
            if (order == null || order.getTableSales().isEmpty() || splitSales != null) {
                setResult(Activity.RESULT_OK);
                leave();
            } else {
                // The order's remaining lines replace the basket's, and the amounts start over
                // with the recalculation.
                fillBasket(basketRequest.getBasket(), order.getTableSales());
                recalculateBasket(customerId, "", Boolean.valueOf(false));
            }
        }
    }

    /**
     * Leaving an unpaid order with coupons first releases the coupons the back office holds locked for
     * this session.
     */
    @Override
    public void onBackPressed() {
        OrderEntity order = OrderManager.getInstance().getOrder(orderId);
        // An order that was never found, or has no coupons, leaves at once, with nothing to
        // release.
        if (order == null || !order.isCouponApplied()) {
            leave();
            return;
        }
        ArrayList itemTypes = new ArrayList();
        ArrayList itemIds = new ArrayList();
        // The two lists run in parallel: one coupon entry and one code for each of the order's
        // coupon codes.
        for (String code : order.getCouponCodes()) {
            itemTypes.add(NonHorecaItemType.COUPON);
            itemIds.add(code);
        }
        // Leaves on any answer, so a failed release does not keep the user on this screen.
        new UnlockPosBasketItemAsync(this, new Handler(Looper.getMainLooper(), message -> {
            leave();
            return true;
        }), itemTypes, itemIds, orderId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new CommonRequest(WaiterPadApplication.getServiceContext()));
    }

    private void leave() {
        // No result is set here, so the caller gets the Activity default of RESULT_CANCELED unless
        // a result was set earlier.
        finish();
        Global.applyBackTransition(this);
    }
}
