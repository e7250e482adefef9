/*
 * Empty Retrofit service interface; ApiRequest builds its shared instance.
 */
package top.elnera.app.global

interface Api {
}
