/*
 * Holds one Entity-typed value behind a shared setter for subclasses.
 */
package app.base.holder;

/**
 * 作用:为泛型数据提供统一的数据设置的入口
 */
public abstract class ValueHolder<T extends Entity> {
    public T value;

    public void setValue(T value) {
        this.value = value;
    }
}
