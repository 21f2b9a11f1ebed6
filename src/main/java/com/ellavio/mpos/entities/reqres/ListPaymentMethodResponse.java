/*
 * Reply to a payment method query: a success flag and the methods as parsed.
 */
package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.PaymentMethod;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListPaymentMethodResponse {

    @SerializedName("Result")
    private boolean result;

    @SerializedName("PaymentMethods")
    private List<PaymentMethod> paymentMethods;

    public boolean isResult() {
        return result;
    }

    /**
     * Returns the parsed list directly, so it is null when PaymentMethods is absent.
     */
    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }
}
