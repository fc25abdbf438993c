/*
 * Gson model that unwraps a response's "data" field into a typed value.
 */
package app.base.model;

import com.google.gson.annotations.SerializedName;

/**
 * 作用: 从response中获取到真实数据的
 */
public class DataHolder<T> {

    @SerializedName("data")
    public T data;
}
