/*
 * Reply to a wallet lookup holding a success flag, an error code and the wallet; the getters
 * return fields as parsed, so the wallet or error code may be null.
 */
package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.DigitalWallet;
import com.google.gson.annotations.SerializedName;

/**
 * The wallet found, or why there is none.
 */
public class GetDigitalWalletResponse {

    @SerializedName("Result")
    private boolean result;

    @SerializedName("ErrorCode")
    private String errorCode;

    @SerializedName("DigitalWallet")
    private DigitalWallet digitalWallet;

    public boolean isResult() {
        return result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public DigitalWallet getDigitalWallet() {
        return digitalWallet;
    }
}
