package com.dorromex.ad.util;

/**
 * Thrown while an ad SDK has not finished its init.
 */
public class AdSdkNotInitException extends Exception {
    public AdSdkNotInitException(String message) {
        super(message);
    }
}
