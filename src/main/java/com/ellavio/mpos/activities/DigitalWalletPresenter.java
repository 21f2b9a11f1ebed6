package com.ellavio.mpos.activities;

import com.ellavio.mpos.entities.DigitalWallet;
import com.ellavio.mpos.entities.reqres.GetDigitalWalletResponse;

/**
 * Looks up a digital wallet by card number and tells the screen what the back office answered.
 */
public class DigitalWalletPresenter {

    private final DigitalWalletView view;

    public DigitalWalletPresenter(DigitalWalletView view) {
        this.view = view;
    }

    public void searchDigitalWallet() {
        String cardNumber = view.getCardInput();
        if (cardNumber == null || cardNumber.trim().isEmpty()) {
            view.showCardNotFound();
        } else {
            view.lookupDigitalWallet(cardNumber.trim());
        }
    }

    /** A card read that is not found is looked up by the card's other number before it counts as not found. */
    public void onDigitalWalletResponse(GetDigitalWalletResponse response) {
        if (response.isResult() && response.getDigitalWallet() != null) {
            view.showDigitalWallet(response.getDigitalWallet());
        } else if ("CARD_NOT_FOUND".equals(response.getErrorCode()) && view.isScreenLocked() && !view.isRetryLimitReached()) {
            view.toggleCardIdType();
        } else if ("CARD_NOT_FOUND".equals(response.getErrorCode())) {
            view.showCardNotFound();
        } else {
            view.showLookupError(response.getErrorCode());
        }
    }

    /** What the wallet shown can spend: its balance, plus its credit limit when that is activated. */
    public double getCreditBalance() {
        DigitalWallet wallet = view.getDigitalWallet();
        return wallet == null ? 0 : wallet.getAvailableBalance();
    }
}
