package network;

import i.a.a.b.l_2;

import o.z.f_2;
import o.z.y;

import okhttp3.ResponseBody;

/**
 * Single-call service whose response is left as an unconverted ResponseBody.
 */
public interface RawUrlApi {
    @f_2
    l_2<ResponseBody> fetchUrl(@y String url);
}
