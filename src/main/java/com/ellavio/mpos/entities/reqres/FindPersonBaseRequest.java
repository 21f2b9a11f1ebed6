/*
 * Request body that carries the common service context, handed to the parent constructor, and the
 * customer search criteria, written by Gson under the key Criteria.
 */
package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.FindPersonBaseCriteria;
import com.ellavio.mpos.entities.ServiceContext;
import com.google.gson.annotations.SerializedName;

/**
 * Searches the customer base.
 */
public class FindPersonBaseRequest extends CommonRequest {
    @SerializedName("Criteria")
    private FindPersonBaseCriteria criteria;

    public FindPersonBaseRequest(ServiceContext context, FindPersonBaseCriteria criteria) {
        super(context);
        this.criteria = criteria;
    }
}
