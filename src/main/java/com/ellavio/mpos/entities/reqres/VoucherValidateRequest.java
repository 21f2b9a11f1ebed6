/*
 * Pairs the service context with criteria built elsewhere. The constructor stores both as given,
 * and Gson writes them under "context" and "Criteria".
 */
package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.ServiceContext;
import com.ellavio.mpos.entities.VoucherValidateCriteria;
import com.google.gson.annotations.SerializedName;

/**
 * Asks the back office what a voucher code grants.
 */
public class VoucherValidateRequest {

    @SerializedName("context")
    private ServiceContext context;

    @SerializedName("Criteria")
    private VoucherValidateCriteria criteria;

    public VoucherValidateRequest(ServiceContext context, VoucherValidateCriteria criteria) {
        this.context = context;
        this.criteria = criteria;
    }
}
