/*
 * View contract letting a presenter show or hide a loading indicator.
 */
package com.zaldemex.beebird.ui.base;

/**
 * Function：MVP view 接口
 */
public interface MvpView<P extends MvpPresenter> {

    void hideLoading();

    void showLoading();
}
