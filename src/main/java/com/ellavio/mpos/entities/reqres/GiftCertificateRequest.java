/*
 * Request body for a gift card check that does not extend CommonRequest: it stores the given
 * context under the key context and the gift card criteria under Criteria.
 */
package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.GiftCertificateCriteria;
import com.ellavio.mpos.entities.ServiceContext;
import com.google.gson.annotations.SerializedName;

/**
 * Asks what a gift card grants on a basket.
 */
public class GiftCertificateRequest {

    @SerializedName("context")
    private ServiceContext context;

    @SerializedName("Criteria")
    private GiftCertificateCriteria criteria;

    public GiftCertificateRequest(ServiceContext context, GiftCertificateCriteria criteria) {
        this.context = context;
        this.criteria = criteria;
    }
}
