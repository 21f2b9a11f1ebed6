/*
 * Request body for a digital wallet lookup; it does not extend CommonRequest, so it holds the
 * service context itself under the lowercase key context, next to Criteria.
 */
package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.DigitalWalletCriteria;
import com.ellavio.mpos.entities.ServiceContext;
import com.google.gson.annotations.SerializedName;

/**
 * Looks up a digital wallet.
 */
public class GetDigitalWalletRequest {

    @SerializedName("context")
    private ServiceContext context;

    @SerializedName("Criteria")
    private DigitalWalletCriteria criteria;

    public GetDigitalWalletRequest(ServiceContext context, DigitalWalletCriteria criteria) {
        this.context = context;
        this.criteria = criteria;
    }
}
