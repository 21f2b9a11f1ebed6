package com.ellavio.mpos.entities;

/**
 * What a send to the back office does with the order: send its new lines (and changes), or delete.
 * Not the order sheets' com.quavarel.order.OrderOperationType (the actions on one line).
 */
public enum OrderOperationType {
    SEND_ORDER,
    DELETE_ITEM,
    DELETE_ITEM_GKS,
    DELETE_ORDER_GKS
}
