package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One article a voucher grants: the article (its Quantity is the most the voucher grants) and the
 * quantity picked of it.
 */
public class CouponDetail implements Serializable {
    @SerializedName("Article")
    private Article article;
    @SerializedName("Quantity")
    private int quantity;
    @SerializedName("Description")
    private String description;

    public Article getArticle() {
        return article;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getDescription() {
        return description;
    }
}
