/*
 * Pools reusable objects through a callback. obtain takes a pooled object that matches oldData, or
 * else the most recently recycled one, and creates a new object only when the pool is empty;
 * either way it binds newData to the result. recycle runs onRecycle and then pushes the object
 * back at the head of the pool.
 */
package app.overview.pool;

import android.content.Context;

import java.util.Iterator;
import java.util.LinkedList;

public class ViewPool<V, T> {
    public LinkedList<V> pool = new LinkedList<>();
    public PoolCallback<V, T> callback;
    public Context context;

    public ViewPool(Context context, PoolCallback<V, T> callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Example: with pooled [A, B], where only B matches oldData, obtain returns B and leaves [A];
     * if neither matches, it pops A.
     */
    public V obtain(T oldData, T newData) {
        V v;
        boolean isCreated = false;
        if (!pool.isEmpty()) {
            v = null;
            Iterator<V> iterator = pool.iterator();
            while (iterator.hasNext()) {
                V view = iterator.next();
                if (callback.matches(view, oldData)) {
                    v = view;
                    iterator.remove();
                    break;
                }
            }
            if (v == null) {
                // push and pop both work at the head, so the fallback is the object recycled last.
                v = pool.pop();
            }
        } else {
            v = callback.createView(context);
            // Only this branch tells bindView the object is newly created.
            isCreated = true;
        }
        if (v != null) {
            callback.bindView(v, newData, isCreated);
        }
        return v;
    }

    public void recycle(V view) {
        callback.onRecycle(view);
        pool.push(view);
    }

    public interface PoolCallback<V, T> {

        /**
         * 创建对象
         */
        V createView(Context context);

        /**
         * 对象是否匹配
         *
         * @return true：命中，false：未命中
         */
        boolean matches(V view, T data);

        /**
         * 绑定数据到view
         *
         * @param data      数据
         * @param isCreated 是否是创建的
         */
        void bindView(V view, T data, boolean isCreated);

        /**
         * 回收
         */
        void onRecycle(V view);
    }
}
