/*
 * Gson request body pairing a required service context with optional criteria whose display name
 * and issuer default to empty strings.
 */
package com.ellavio.mpos.entities.reqres

import com.google.gson.annotations.SerializedName
import com.ellavio.mpos.entities.ServiceContext

data class Configure2FARequest(

    @SerializedName("context")
    val context: ServiceContext,

    @SerializedName("Criteria")
    val criteria: Criteria? = Criteria()
) {
    data class Criteria(
        @SerializedName("DisplayName")
        val displayName: String? = "",

        @SerializedName("Issuer")
        val issuer: String? = ""
    )
}
