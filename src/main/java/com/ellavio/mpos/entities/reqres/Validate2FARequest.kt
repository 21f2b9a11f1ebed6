/*
 * Gson request body with a service context and criteria holding an employee ID, unique key and
 * verification code, each defaulting to empty.
 */
package com.ellavio.mpos.entities.reqres

import com.google.gson.annotations.SerializedName
import com.ellavio.mpos.WaiterPadApplication
import com.ellavio.mpos.entities.ServiceContext

data class Validate2FARequest(
    @SerializedName("context")
    val context: ServiceContext? = WaiterPadApplication.getServiceContext(),

    @SerializedName("Criteria")
    val criteria: Criteria? = Criteria()
) {
    data class Criteria(

        @SerializedName("EmployeeID")
        val employeeID: String? = "",

        @SerializedName("UniqueKey")
        val uniqueKey: String? = "",

        @SerializedName("VerificationCode")
        val verificationCode: String? = ""
    )
}
