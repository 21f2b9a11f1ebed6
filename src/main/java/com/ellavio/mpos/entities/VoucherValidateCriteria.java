/*
 * Wraps the codes that are sent under Codes. The list is stored as passed, without a copy.
 */
package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The voucher codes to validate.
 */
public class VoucherValidateCriteria {
    @SerializedName("Codes")
    private List<String> codes;

    public VoucherValidateCriteria(List<String> codes) {
        this.codes = codes;
    }
}
