/*
 * Retrofit interface that posts a form to getMoskeer.php, relative to the builder's base URL.
 */
package utils

import model.Masjids
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface NetworkClient {
    /**
     * Sends one form field named by and parses the reply into Masjids with the Retrofit instance's
     * converter.
     */
    @kotlin.jvm.JvmSuppressWildcards
    @FormUrlEncoded
    @POST("getMoskeer.php")
    fun insertBy(@Field("by") by:String): Call<Masjids>

}
