package com.dorromex.baselib.base.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorromex.baselib.base.BaseFragment;

import app.base.holder.Entity;
import app.base.holder.ValueHolder;

/**
 * A fragment with a presenter: createPresenter() makes it, and the presenter holds this
 * fragment as its view.
 */
public abstract class BaseMvpFragment<P extends ValueHolder> extends BaseFragment implements Entity {

    public P presenter;

    public abstract P createPresenter();

    /**
     * The view id that child fragments are placed in.
     */
    public int getContainerId() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.setValue(this);
        }
    }
}
