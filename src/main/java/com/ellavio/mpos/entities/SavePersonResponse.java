package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

/**
 * The back office's answer to a new customer: the stored customer.
 */
public class SavePersonResponse {
    @SerializedName("Result")
    public SavePersonResult result;
    @SerializedName("ErrorCode")
    public String errorCode;

    /** The stored customer. */
    public static class SavePersonResult {
        @SerializedName("Person")
        public Person person;
    }
}
