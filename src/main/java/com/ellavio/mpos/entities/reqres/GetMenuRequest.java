package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.ServiceContext;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for the menus of a point of sale.
 */
public class GetMenuRequest extends CommonRequest {
    @SerializedName("PointOfSaleId")
    private String pointOfSaleId;

    public GetMenuRequest(ServiceContext context, String pointOfSaleId) {
        super(context);
        this.pointOfSaleId = pointOfSaleId;
    }
}
