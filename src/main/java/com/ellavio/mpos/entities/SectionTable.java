/*
 * Keeps one table as Gson reads it from the back office, plus a display name the app sets when
 * moving tables. The getters hide missing values: a missing status reads as AVAILABLE, missing
 * sales as an empty list and a null name as empty text. Once the display name is set, it replaces
 * the trimmed name in toString.
 */
package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A table of the sales zone, with the state the last status refresh gave it.
 */
public class SectionTable implements Serializable {
    @SerializedName("Id")
    private String id;
    @SerializedName("Name")
    private String name;
    @SerializedName("Description")
    private String description;
    @SerializedName("PageId")
    private String pageId;
    @SerializedName("PageName")
    private String pageName;
    @SerializedName("TableType")
    private TableType tableType;
    @SerializedName("Status")
    private TableStatus tableStatus;
    @SerializedName("EmployeeId")
    private String employeeId;
    @SerializedName("MainTableId")
    private String mainTableId;
    @SerializedName("TicketPrinted")
    private boolean ticketPrinted;
    @SerializedName("TableSales")
    private ArrayList<TableSale> tableSales;
    /**
     * Transient, so neither Gson nor Java serialization writes or reads it. After deserialization
     * it is null until setMoveTableDisplayName is called again.
     */
    private transient String moveTableDisplayName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The name without surrounding blanks, as titles and lists show it. */
    public String getTrimmedName() {
        return name == null ? "" : name.trim();
    }

    public String getDescription() {
        return description;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public TableType getTableType() {
        return tableType;
    }

    public TableStatus getTableStatus() {
        // A table whose JSON has no Status is read as AVAILABLE.
        return tableStatus == null ? TableStatus.AVAILABLE : tableStatus;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getMainTableId() {
        return mainTableId;
    }

    public boolean isTicketPrinted() {
        return ticketPrinted;
    }

    /** The lines the back office holds for the table's order. */
    public ArrayList<TableSale> getTableSales() {
        // When the sales are absent, this returns a new empty list, so adding to it does not reach
        // the table. When the list is present, adding to it changes the table's own list.
        return tableSales == null ? new ArrayList<>() : tableSales;
    }

    public String getMoveTableDisplayName() {
        return moveTableDisplayName;
    }

    public void setMoveTableDisplayName(String moveTableDisplayName) {
        this.moveTableDisplayName = moveTableDisplayName;
    }

    /** The text lists and the autocomplete show for the table. */
    @Override
    public String toString() {
        // For example, name "  T5 " with no move display name gives "T5", and a null name gives an
        // empty string.
        return moveTableDisplayName != null ? moveTableDisplayName : getTrimmedName();
    }
}
