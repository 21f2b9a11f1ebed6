package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One line of a basket: an article, how many, at what unit price (modifiers included) and discount.
 */
public class BasketItem implements Serializable {

    /** The order's line this item pays (null for a line not sent yet). */
    @SerializedName("TableSaleId")
    private String tableSaleId;

    @SerializedName("ArticleId")
    private String articleId;

    @SerializedName("Description")
    private String description;

    @SerializedName("Quantity")
    private double quantity;

    @SerializedName("UnitPrice")
    private double unitPrice;

    /** Percent off the line. */
    @SerializedName("Discount")
    private double discount;

    public BasketItem(String tableSaleId, String articleId, String description, double quantity, double unitPrice, double discount) {
        this.tableSaleId = tableSaleId;
        this.articleId = articleId;
        this.description = description;
        this.quantity = quantity;
        this.unitPrice = unitPrice;
        this.discount = discount;
    }
}
