/*
 * Gson reads the reply's UnlockBasketItemsResult object into the nested UnlockResult, and its
 * IsValid flag tells the caller whether the unlock succeeded.
 */
package com.ellavio.mpos.entities.reqres;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the locks were released.
 */
public class UnlockPosBasketResponse {

    @SerializedName("UnlockBasketItemsResult")
    private UnlockResult unlockBasketItemsResult;

    public UnlockResult getUnlockBasketItemsResult() {
        // Null when the reply has no UnlockBasketItemsResult, so callers must check it before
        // calling getIsValid.
        return unlockBasketItemsResult;
    }

    public static class UnlockResult {
        @SerializedName("IsValid")
        private boolean isValid;

        public boolean getIsValid() {
            return isValid;
        }
    }
}
