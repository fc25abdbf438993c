/*
 * Wraps one shared default Gson instance for converting between JSON text and objects, swallowing
 * parse errors.
 */
package app.api.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

object JsonUtils {
    private val gson: Gson = GsonBuilder().create()

    @JvmStatic
    fun <T> fromJson(result: String?, clazz: Type): T? {
        var t: T? = null
        // A parse or type failure is printed and yields null, as does a null input, so callers
        // cannot tell bad input from empty input.
        try {
            t = gson.fromJson(result, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return t
    }

    @JvmStatic
    fun getGson(): Gson {
        return gson
    }

    @JvmStatic
    fun toJson(src: Any?): String {
        // A null object becomes an empty string rather than the text "null".
        return if (null == src) {
            ""
        } else gson.toJson(src)
    }
}
