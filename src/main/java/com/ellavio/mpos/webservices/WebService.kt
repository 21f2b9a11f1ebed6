/*
 * Sends print requests to the Adyen terminal API through Retrofit. The base URL is fixed once, at
 * construction, from the stored Adyen data. Every call goes through one OkHttp client that has
 * 20-second connect and read timeouts and an interceptor that forwards each request.
 */
package com.ellavio.mpos.webservices

import com.adyen.enums.Environment
import com.ellavio.mpos.entities.reqres.adyentprint.AdyenPrintRequest
import com.ellavio.mpos.managers.UserManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class WebService {

    private val apiService: APIService
    private val httpClient: OkHttpClient

    init {
        val appConfig = UserManager.getInstance().getAdyenData()
        // The environment check ignores case, so "live" selects the live host. "TEST", any other
        // value, or missing config selects the test host.
        val clientBaseURL =
            if (appConfig != null && appConfig.environment.equals(Environment.LIVE.toString(), true)) {
                "https://terminal-api-live.adyen.com/"
            } else {
                "https://terminal-api-test.adyen.com/"
            }
        httpClient = createHttpClient()

        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(clientBaseURL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient)
            .build()
        apiService = retrofit.create(APIService::class.java)
    }

    private fun createHttpClient(): OkHttpClient {
        val httpClient: OkHttpClient.Builder = OkHttpClient().newBuilder()
        httpClient.connectTimeout(connectTimeoutSeconds.toLong(), TimeUnit.SECONDS)
        httpClient.readTimeout(readTimeoutSeconds.toLong(), TimeUnit.SECONDS)

        httpClient.addInterceptor { chain ->
            addRequestHeaders(chain)
        }
        return httpClient.build()
    }

    /**
     * Copies the request with its original method and body, so it is forwarded unchanged.
     */
    private fun addRequestHeaders(chain: Interceptor.Chain): Response {
        val originalRequest : Request = chain.request()
        val requestBuilder: Request.Builder = originalRequest.newBuilder()
            .method(originalRequest.method, originalRequest.body)
        val clientRequest: Request = requestBuilder.build()
        return chain.proceed(clientRequest)
    }

    /**
     * enqueue runs the call asynchronously, and the result reaches the caller only through
     * listener. The return value is always null, so callers get no Call to cancel.
     */
    fun sendAdyenPrint(
        apiKey: String,
        adyenPrintRequest: AdyenPrintRequest,
        listener: Callback<Any>
    ): Call<Any>? {
        apiService.sendPrintRequest(apiKey, adyenPrintRequest).enqueue(listener)
        return null
    }

    /**
     * Both values are in seconds and are applied with TimeUnit.SECONDS in createHttpClient.
     */
    companion object {
        private const val readTimeoutSeconds: Int = 20
        private const val connectTimeoutSeconds: Int = 20
    }
}
