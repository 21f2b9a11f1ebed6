package com.ellavio.mpos.activities;

import com.ellavio.mpos.entities.GiftDiscount;

/**
 * The gift card screen as its presenter sees it.
 */
public interface GiftCardView {

    /** Returns the gift card's discount to checkout. */
    void returnDiscount(GiftDiscount discount);

    void showCardError(String error);

    void showCardReadError(String error);

    void showCardNotFound();

    void showCardInvalid(String error);

    /** Asks the back office what the card grants on the basket. */
    void requestGiftCertificate(String cardNumber);

    /** The card number typed, scanned or read. */
    String getCardNumber();

    /** Reads the last NFC card again by its other number (card number or chip serial). */
    void toggleCardNumberMode();

    /** True once both numbers of the NFC card were tried. */
    boolean isScanCountExceeded();
}
