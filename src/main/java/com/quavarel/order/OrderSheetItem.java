/*
 * Holds one action row for the order sheets: the title shown, a drawable resource id for its icon,
 * and the operation reported when the row is tapped.
 */
package com.quavarel.order;

public class OrderSheetItem {

    //Instance
    private String title;
    private int iconRes;
    private OrderOperationType operationType;

    public OrderSheetItem(String title, int icon, OrderOperationType operation){
        this.title = title;
        this.iconRes = icon;
        this.operationType = operation;
    }

    public OrderOperationType getOperationType()
    {
        return this.operationType;
    }

    public int getIconRes()
    {
        return this.iconRes;
    }

    public String getTitle()
    {
        return this.title;
    }

}
