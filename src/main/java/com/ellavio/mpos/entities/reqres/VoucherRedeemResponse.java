package com.ellavio.mpos.entities.reqres;

import com.google.gson.annotations.SerializedName;

/**
 * A redeemed voucher: the code to print on the ticket, the amount it paid and the article's number.
 */
public class VoucherRedeemResponse {

    @SerializedName("Result")
    private boolean result;

    @SerializedName("ErrorCode")
    private String errorCode;

    @SerializedName("PrintCode")
    private String printCode;

    @SerializedName("Amount")
    private double amount;

    @SerializedName("ArticleNumber")
    private String articleNumber;

    public boolean isResult() {
        return result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getPrintCode() {
        return printCode;
    }

    public double getAmount() {
        return amount;
    }

    public String getArticleNumber() {
        return articleNumber;
    }
}
