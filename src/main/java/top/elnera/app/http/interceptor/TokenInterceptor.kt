package top.elnera.app.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response

import top.elnera.app.App

/**
 * Sends the push token (App.token) with every request in the "token" header.
 */
class TokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("token", App.token).build())
}
