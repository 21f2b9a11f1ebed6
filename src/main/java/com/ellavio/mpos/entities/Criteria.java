package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Search criteria of a request that is scoped to one point of sale.
 */
public class Criteria {

    @SerializedName("PointOfSaleId")
    private String pointOfSaleId;

    public void setPointOfSaleId(String pointOfSaleId) {
        this.pointOfSaleId = pointOfSaleId;
    }
}
