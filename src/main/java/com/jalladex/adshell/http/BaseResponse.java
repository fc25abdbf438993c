package com.jalladex.adshell.http;

/**
 * The server's answer: a code, a message and the data.
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    public T data;
}
