/*
 * Request body that pairs the common service context, which is passed to the parent constructor,
 * with the search criteria that Gson writes under the key Criteria.
 */
package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.FindArticlesSearchCriteria;
import com.ellavio.mpos.entities.ServiceContext;
import com.google.gson.annotations.SerializedName;

/**
 * Looks articles up (by barcode).
 */
public class FindArticlesRequest extends CommonRequest {
    @SerializedName("Criteria")
    private FindArticlesSearchCriteria criteria;

    public FindArticlesRequest(ServiceContext context, FindArticlesSearchCriteria criteria) {
        super(context);
        this.criteria = criteria;
    }
}
