package top.elnera.app.global

object ServerUrl {

    const val BASE_URL = ""//Base url

    /**
     * Retrofit resolves a leading slash from the host root, which drops any path in BASE_URL.
     */
    const val login = "/login"//登录
}
