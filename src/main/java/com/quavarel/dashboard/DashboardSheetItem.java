/*
 * Holds one sheet row: a label, a drawable resource id and the operation reported when the row is
 * tapped. All three are set only in the constructor and are read by the adapter and the dialog.
 */
package com.quavarel.dashboard;

public class DashboardSheetItem {
    private String title;
    private int iconResId;
    private TableOperationType operationType;

    public DashboardSheetItem(String title, int iconResId, TableOperationType operationType) {
        this.title = title;
        this.iconResId = iconResId;
        this.operationType = operationType;
    }

    public TableOperationType getOperationType() {
        return operationType;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }
}
