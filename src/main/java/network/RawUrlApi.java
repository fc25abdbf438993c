/*
 * Fetches any URL given at call time as an unparsed response body.
 */
package network;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface RawUrlApi {
    @GET
    Observable<ResponseBody> fetchSuggest(@Url String url);
}
