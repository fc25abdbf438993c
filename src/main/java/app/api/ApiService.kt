/*
 * Declares the Retrofit endpoints as one GET with query parameters and one form-encoded POST, both
 * sending caller-supplied headers and returning the raw body as a String.
 */
package app.api

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ApiService {

    @GET
    operator fun get(
        @Url url: String,
        @QueryMap(encoded = false) params: Map<String, @JvmSuppressWildcards Any>,
        @HeaderMap headers: HashMap<String, String>
    ): Call<String>

    @FormUrlEncoded
    @POST
    fun post(
        @Url url: String,
        @HeaderMap headers: HashMap<String, String>,
        @FieldMap data: HashMap<String, @JvmSuppressWildcards Any>
    ): Call<String>

}
