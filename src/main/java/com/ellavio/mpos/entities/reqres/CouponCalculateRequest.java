package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.Basket;
import com.ellavio.mpos.entities.CriteriaCouponCalculate;
import com.ellavio.mpos.entities.ServiceContext;
import com.google.gson.annotations.SerializedName;

/**
 * Asks the back office to calculate a basket: its total after the coupons and gift cards it holds.
 */
public class CouponCalculateRequest {

    @SerializedName("context")
    private ServiceContext context;

    @SerializedName("Criteria")
    private CriteriaCouponCalculate criteria;

    public CouponCalculateRequest(ServiceContext context, CriteriaCouponCalculate criteria) {
        this.context = context;
        this.criteria = criteria;
    }

    public Basket getBasket() {
        return criteria.getBasket();
    }
}
