package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.ServiceContext;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for the balance of a customer's wallet (e-purse).
 */
public class GetAvailableWalletBalanceRequest extends CommonRequest {
    @SerializedName("PersonId")
    private String personId;

    public GetAvailableWalletBalanceRequest(ServiceContext context, String personId) {
        super(context);
        this.personId = personId;
    }
}
