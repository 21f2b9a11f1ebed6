package com.ellavio.mpos.activities;

import com.ellavio.mpos.entities.DigitalWallet;

/**
 * The digital wallet screen as its presenter sees it.
 */
public interface DigitalWalletView {

    void showDigitalWallet(DigitalWallet wallet);

    /** The card number typed, scanned or read. */
    String getCardInput();

    void showCardNotFound();

    void showLookupError(String error);

    /** The wallet shown, or null. */
    DigitalWallet getDigitalWallet();

    /** Asks the back office for the wallet of the card number. */
    void lookupDigitalWallet(String cardNumber);

    /** Looks up the cards whose number starts with the part typed. */
    void fetchFullCard(String cardNumber);

    /** True while the screen waits for an NFC card: a lookup answered now is a card read's. */
    boolean isScreenLocked();

    /** True once both numbers of the NFC card were tried. */
    boolean isRetryLimitReached();

    /** Reads the last NFC card again by its other number (card number or chip serial). */
    void toggleCardIdType();
}
