package com.ellavio.mpos.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The back office's answer to a two-factor setup (Configure2FA) or check (Validate2FA): the result
 * and, for a setup, the key that identifies it (kept as rcx_unique_key) and what the authenticator
 * app needs (the key to type in, the QR code's image).
 */
data class TwoFAModel(
    @SerializedName("Result")
    val result: Boolean = false,

    @SerializedName("ErrorCode")
    val errorCode: String? = null,

    @SerializedName("UniqueKey")
    val uniqueKey: String = "",

    @SerializedName("TwoFASetupCode")
    val twoFASetupCode: TwoFASetupCode = TwoFASetupCode()
) : Serializable {
    data class TwoFASetupCode(
        @SerializedName("ManualEntryKey")
        val manualEntryKey: String = "",

        @SerializedName("QrCodeSetupImageUrl")
        val qrCodeSetupImageUrl: String = ""
    ) : Serializable
}
