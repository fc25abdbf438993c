package app.base.model;

import h.l.b.a.c_2;

/**
 * 作用: 从response中获取到真实数据的
 */
public class DataHolder<T> {

    @c_2("data")
    public T data;
}
