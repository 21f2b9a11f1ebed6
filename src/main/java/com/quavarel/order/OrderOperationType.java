/*
 * Enumerates the actions a sheet row can request, each tagged with a fixed integer code 0–7.
 */
package com.quavarel.order;

public enum OrderOperationType {
    INCREASE_ITEM(0),
    DECREASE_ITEM(1),
    ADD_ITEM(2),
    APPLY_DISCOUNT(3),
    ADD_KITCHEN_NOTE(4),
    CHANGE_MODIFIER(5),
    REMOVE_ITEM(6),
    CHANGE_PRICE(7);

    private int code;

    OrderOperationType(int code){
        this.code = code;
    }
}
