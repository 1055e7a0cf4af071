/*
 * Gives an activity a presenter. It is created and attached before super.onCreate, so initViews
 * and onViewReady can use it, and detached before super.onDestroy. The subclass must implement V
 * for the cast to hold.
 */
package com.zaldemex.beebird.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

public abstract class BaseMvpActivity<V extends MvpView, P extends BasePresenter> extends BaseActivity {

    protected P presenter;

    protected abstract P createPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        presenter = createPresenter();
        presenter.attachView((V) this);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
