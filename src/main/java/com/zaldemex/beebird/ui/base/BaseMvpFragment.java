/*
 * Fragment version of the presenter setup. createPresenter may return null, which skips attaching.
 * The presenter is attached before BaseFragment.onCreate runs parseArguments, and detached in
 * onDetach rather than onDestroy.
 */
package com.zaldemex.beebird.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

public abstract class BaseMvpFragment<V extends MvpView, P extends BasePresenter> extends BaseFragment {

    protected P presenter;

    protected abstract P createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDetach();
    }
}
