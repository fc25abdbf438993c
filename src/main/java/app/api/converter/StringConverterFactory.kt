/*
 * Plugs into Retrofit so that String request and response bodies pass through as plain text.
 * Retrofit asks the factory about each type, and returning null for any other type leaves it to
 * later factories.
 */
package app.api.converter

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.IOException
import java.lang.reflect.Type

open class StringConverterFactory : Converter.Factory() {

    private val mediaType = "text/plain".toMediaTypeOrNull()

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        // The raw Type is compared for equality, so only String itself matches.
        return if (String::class.java == type) {
            object : Converter<String, RequestBody> {
                override fun convert(value: String): RequestBody {
                    // With no charset in the media type, the string is encoded as UTF-8.
                    return value.toRequestBody(mediaType)
                }
            }
        } else null
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        return if (String::class.java == type) StringResponseConverter else null
    }

    private object StringResponseConverter : Converter<ResponseBody, String> {
        @Throws(IOException::class)
        override fun convert(body: ResponseBody): String {
            // Reads the whole body into memory, decodes it with the Content-Type charset or UTF-8,
            // and closes it.
            return body.string()
        }
    }
}
