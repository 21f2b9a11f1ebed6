package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

/**
 * What to look articles up by.
 */
public class FindArticlesSearchCriteria {
    @SerializedName("Barcode")
    private String barcode;

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
