package com.jalladex.adshell;

/**
 * Thrown when an ad place cannot be loaded at all.
 */
public class ADLoadException extends Exception {
    public ADLoadException(String message) {
        super(message);
    }
}
