package com.ellavio.mpos.webservices

import com.ellavio.mpos.entities.reqres.adyentprint.AdyenPrintRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The Adyen cloud Terminal API as WebService calls it: a print request is posted to the
 * synchronous endpoint with the shop's API key in the x-api-key header.
 */
interface APIService {

    @POST("sync")
    fun sendPrintRequest(@Header("x-api-key") apiKey: String, @Body adyenPrintRequest: AdyenPrintRequest): Call<Any>
}
