package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.ServiceContext;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Redeems a voucher on the order line (TableSaleId of the table TableId) that holds what it granted.
 */
public class VoucherRedeemRequest {

    @SerializedName("context")
    private ServiceContext context;

    @SerializedName("Criteria")
    private Map<String, String> criteria = new HashMap<>();

    public VoucherRedeemRequest(ServiceContext context, String code, String tableId, String tableSaleId) {
        this.context = context;
        criteria.put("Code", code);
        criteria.put("TableId", tableId);
        criteria.put("TableSaleId", tableSaleId);
    }
}
