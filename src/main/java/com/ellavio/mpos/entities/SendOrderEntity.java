/*
 * Bundles the back office's answer to an order send with the context of that send: which operation
 * it was, an item name, and two flags the receiver reads, openCheckout and closeScreen. All fields
 * are final and set in the single constructor, so the object cannot change afterwards. Nothing
 * here checks any of them for null.
 */
package com.ellavio.mpos.entities;

import com.ellavio.mpos.entities.reqres.SendPosOrderResponse;

/**
 * What SendOrderAsync hands to its screen: the back office's answer and what the send was for.
 */
public class SendOrderEntity {
    private final SendPosOrderResponse sendPosOrderResponse;
    private final OrderOperationType orderOperationType;
    private final String itemName;
    private final boolean openCheckout;
    private final boolean closeScreen;

    public SendOrderEntity(SendPosOrderResponse sendPosOrderResponse, OrderOperationType orderOperationType, String itemName, boolean openCheckout, boolean closeScreen) {
        this.sendPosOrderResponse = sendPosOrderResponse;
        this.orderOperationType = orderOperationType;
        this.itemName = itemName;
        this.openCheckout = openCheckout;
        this.closeScreen = closeScreen;
    }

    public SendPosOrderResponse getSendPosOrderResponse() {
        return sendPosOrderResponse;
    }

    public OrderOperationType getOrderOperationType() {
        return orderOperationType;
    }

    public String getItemName() {
        return itemName;
    }

    public boolean isOpenCheckout() {
        return openCheckout;
    }

    public boolean isCloseScreen() {
        return closeScreen;
    }
}
