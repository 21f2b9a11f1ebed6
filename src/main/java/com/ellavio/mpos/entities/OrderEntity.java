/*
 * Keeps one order in memory: a list of TableSale lines, the chosen customer, the table's status
 * and the coupon state. The sent and unsent views and the total are computed afresh from the line
 * list on every call, so they always match it. The coupon codes sit in a private list that
 * setCouponCodes refills rather than replaces.
 */
package com.ellavio.mpos.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * The order of one table (or of the point of sale without tables): its lines, sent and not sent
 * yet, the customer it is for and the coupons applied to it.
 */
public class OrderEntity {
    private final String id;
    private final String kind;
    /**
     * Final and never reassigned; callers add and remove lines through getTableSales, which
     * returns this list itself.
     */
    private final ArrayList<TableSale> tableSales = new ArrayList<>();
    private String customerId;
    private String customerName;
    private String customerCardId;
    private boolean customerSelected;
    private TableStatus tableStatus = TableStatus.AVAILABLE;
    private boolean couponApplied;
    private boolean voucherCodeApplied;
    private String sessionIdUsedForCoupon = "";
    private ArrayList<String> couponCodes = new ArrayList<>();

    public OrderEntity(String id, String kind) {
        this.id = id;
        this.kind = kind;
    }

    public String getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public List<TableSale> getTableSales() {
        return tableSales;
    }

    /**
     * Returns a new list on each call, so removing from it leaves the order unchanged, while
     * changing a TableSale in it changes the order's own line.
     */
    public List<TableSale> getUnsentTableSales() {
        List<TableSale> unsent = new ArrayList<>();
        for (TableSale sale : tableSales) {
            if (!sale.isSent()) {
                unsent.add(sale);
            }
        }
        return unsent;
    }

    public List<TableSale> getSentTableSales() {
        List<TableSale> sent = new ArrayList<>();
        for (TableSale sale : tableSales) {
            if (sale.isSent()) {
                sent.add(sale);
            }
        }
        return sent;
    }

    /**
     * Sums each line's own total over all lines, sent or not; two lines of 3.50 and 2.25 give
     * 5.75. The doubles are added as they are, with no rounding.
     */
    public double getTotal() {
        double total = 0;
        for (TableSale sale : tableSales) {
            total += sale.getTotal();
        }
        return total;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerCardId() {
        return customerCardId;
    }

    public void setCustomerCardId(String customerCardId) {
        this.customerCardId = customerCardId;
    }

    public boolean isCustomerSelected() {
        return customerSelected;
    }

    public void setCustomerSelected(boolean customerSelected) {
        this.customerSelected = customerSelected;
    }

    public TableStatus getTableStatus() {
        return tableStatus;
    }

    public void setTableStatus(TableStatus tableStatus) {
        this.tableStatus = tableStatus;
    }

    public boolean isCouponApplied() {
        return couponApplied;
    }

    public void setCouponApplied(boolean couponApplied) {
        this.couponApplied = couponApplied;
    }

    public boolean isVoucherCodeApplied() {
        return voucherCodeApplied;
    }

    public void setVoucherCodeApplied(boolean voucherCodeApplied) {
        this.voucherCodeApplied = voucherCodeApplied;
    }

    public String getSessionIdUsedForCoupon() {
        return sessionIdUsedForCoupon;
    }

    public void setSessionIdUsedForCoupon(String sessionIdUsedForCoupon) {
        this.sessionIdUsedForCoupon = sessionIdUsedForCoupon;
    }

    public void clearCouponCodes() {
        couponCodes.clear();
    }

    /**
     * Returns the private list itself, so changes made through it stay in the order.
     */
    public List<String> getCouponCodes() {
        return couponCodes;
    }

    /**
     * Clears before copying, so the private list never shares a reference with the caller's, and
     * null empties the codes. For example, current [A] with codes [B, C] gives [B, C].
     */
    public void setCouponCodes(List<String> codes) {
        couponCodes.clear();
        if (codes != null) {
            couponCodes.addAll(codes);
        }
    }
}
