package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.ServiceContext;
import com.google.gson.annotations.SerializedName;

/**
 * Asks whether the card's customer may buy on credit at the point of sale.
 */
public class GetCreditSalesRequest extends CommonRequest {
    @SerializedName("CardNumber")
    private String cardNumber;
    @SerializedName("PointOfSaleId")
    private String pointOfSaleId;

    public GetCreditSalesRequest(ServiceContext context, String cardNumber, String pointOfSaleId) {
        super(context);
        this.cardNumber = cardNumber;
        this.pointOfSaleId = pointOfSaleId;
    }
}
