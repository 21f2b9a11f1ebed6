package com.ellavio.mpos.activities;

import com.ellavio.mpos.entities.reqres.GiftCertificateResponse;

/**
 * Looks up a gift card at the back office and hands its discount back, or says why there is none.
 */
public class GiftCardPresenter {

    private final GiftCardView view;
    /** Whether the lookup answered next was typed or scanned here; a card read goes to the view directly. */
    private boolean typed;

    public GiftCardPresenter(GiftCardView view) {
        this.view = view;
    }

    public void submitCardNumber() {
        String cardNumber = view.getCardNumber();
        if (cardNumber == null || cardNumber.trim().isEmpty()) {
            view.showCardInvalid("");
        } else {
            typed = true;
            view.requestGiftCertificate(cardNumber.trim());
        }
    }

    /**
     * The discount back to checkout, or the screen's message for the back office's error code. A card
     * read that is not found is looked up by the card's other number before it counts as not found.
     */
    public void handleResponse(GiftCertificateResponse response) {
        boolean cardRead = !typed;
        typed = false;
        if (response.isResult() && response.getGiftDiscount() != null) {
            view.returnDiscount(response.getGiftDiscount());
        } else if ("GIFT_CARD_NOT_FOUND".equals(response.getErrorCode()) && cardRead && !view.isScanCountExceeded()) {
            view.toggleCardNumberMode();
        } else if ("GIFT_CARD_NOT_FOUND".equals(response.getErrorCode())) {
            view.showCardNotFound();
        } else if ("GIFT_CARD_INVALID".equals(response.getErrorCode())) {
            view.showCardInvalid(response.getErrorCode());
        } else if ("CARD_READ_ERROR".equals(response.getErrorCode())) {
            view.showCardReadError(response.getErrorCode());
        } else {
            view.showCardError(response.getErrorCode());
        }
    }
}
