package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.Criteria;
import com.ellavio.mpos.entities.ServiceContext;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for the payment methods of a point of sale (operation ListPaymentMethods).
 */
public class ListPaymentMethodRequest extends CommonRequest {

    @SerializedName("Criteria")
    private Criteria criteria;

    public ListPaymentMethodRequest(ServiceContext context, Criteria criteria) {
        super(context);
        this.criteria = criteria;
    }
}
