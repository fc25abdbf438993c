/* Stand-in for the Baidu mobads SDK, which is not on a public registry: only the members that the app calls. */
package com.baidu.mobads.sdk.api;

/** One feed ad; the placeholder's title is "AD". */
public interface NativeResponse {
    String getTitle();
}
