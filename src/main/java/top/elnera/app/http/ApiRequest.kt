/*
 * Builds a shared OkHttp client and a lazily created Retrofit instance on top of it, then exposes
 * a lazily made Api proxy through request and the top-level api() helper. The first api() call
 * builds retrofit, which reuses the client made when the object loads.
 */
package top.elnera.app.http

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import top.elnera.app.BuildConfig
import top.elnera.app.global.Api
import top.elnera.app.global.ServerUrl
import top.elnera.app.http.interceptor.TokenInterceptor

object ApiRequest {

    private val log by lazy {
        HttpLoggingInterceptor().apply {
            level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        }
    }

    /**
     * Interceptors run in the order added, so the logger sees each request after TokenInterceptor
     * has changed it.
     */
    internal val client = OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .addInterceptor(TokenInterceptor())
            .addInterceptor(log)
            .build()

    internal val retrofit by lazy {
        Retrofit.Builder()
                .client(client)
                .baseUrl(ServerUrl.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }

    val request: Api by lazy {
        retrofit.create(Api::class.java)
    }

}

fun api(): Api = ApiRequest.request
