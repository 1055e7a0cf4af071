/*
 * Base for the app's fragments, built on a swipe-back delegate. onCreate passes the arguments to
 * parseArguments. onCreateView inflates getLayoutId() once and reuses that root view whenever the
 * view is recreated. onViewCreated then calls onViewPrepared, binds views, calls restoreState only
 * when there is saved state, and runs initViews and onLazyInit, in that order. Tip and loading
 * methods forward to the hosting BaseActivity, so they all share its single tip dialog.
 */
package com.zaldemex.beebird.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.zaldemex.baselib.ui.support.MySupportFragment;
import com.zaldemex.baselib.ui.swipeback.SwipeBackLayout;
import com.zaldemex.baselib.ui.swipeback.core.ISwipeBackFragment;
import com.zaldemex.baselib.ui.swipeback.core.SwipeBackFragmentDelegate;

public abstract class BaseFragment extends MySupportFragment implements ISwipeBackFragment {

    final SwipeBackFragmentDelegate swipeBackDelegate = new SwipeBackFragmentDelegate(this);
    /**
     * Set only when the root view is first inflated.
     */
    protected LayoutInflater layoutInflater;
    /**
     * Kept across onDestroyView, so later onCreateView calls return the same view with its state.
     */
    protected View rootView;

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected void restoreState(Bundle savedInstanceState) {

    }

    protected void parseArguments(Bundle args) {

    }

    public boolean useSwipeBack() {
        return false;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackDelegate.getSwipeBackLayout();
    }

    @Override
    public void setEdgeLevel(final SwipeBackLayout.EdgeLevel edgeLevel) {
        swipeBackDelegate.setEdgeLevel(edgeLevel);
    }

    @Override
    public void setParallaxOffset(@FloatRange(from = 0.0, to = 1.0) final float offset) {
        swipeBackDelegate.setParallaxOffset(offset);
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        swipeBackDelegate.setSwipeBackEnable(enable);
    }

    @Override
    public void setEdgeLevel(int edgeLevel) {
        swipeBackDelegate.setEdgeLevel(edgeLevel);
    }

    @Override
    public View attachToSwipeBack(@NonNull View view) {
        return swipeBackDelegate.attachToSwipeBack(view);
    }

    protected void onViewPrepared(View view) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackDelegate.onCreate(savedInstanceState);

        // getArguments() may be null; the default parseArguments ignores it.
        parseArguments(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            // A view can have only one parent, so a reused root is removed from its old container
            // before being returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(getLayoutId(), container, false);
            layoutInflater = inflater;
        }

        if (useSwipeBack()) {
            // attachToSwipeBack returns the view wrapped for swipe-back, and that wrapper becomes
            // rootView.
            rootView = attachToSwipeBack(rootView);
        }

        // A clickable root consumes touches that no child handles, so those touches do not reach
        // views beneath this fragment.
        rootView.setClickable(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        swipeBackDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        swipeBackDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (useSwipeBack()) {
            // Runs before the subclass hooks so that they see the swipe-back setup.
            swipeBackDelegate.onViewCreated(view, savedInstanceState);
        }

        onViewPrepared(view);
        // Because binding happens after onViewPrepared, that hook cannot use bound fields yet;
        // restoreState and initViews can.
        ButterKnife.bind(this, view);
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        initViews(view);

        onLazyInit();
    }

    protected void onLazyInit() {

    }

    public void dismissTip() {
        getBaseActivity().dismissTip();
    }

    public BaseActivity getBaseActivity() {
        // The host must be a BaseActivity; any other host makes this cast throw
        // ClassCastException.
        return (BaseActivity) _mActivity;
    }

    public void showDefaultLoading() {
        getBaseActivity().showDefaultLoading();
    }

    public void showLoading(boolean cancelable) {
        getBaseActivity().showLoading(cancelable);
    }

    public void showLoadingTip(boolean cancelable, String msg) {
        getBaseActivity().showLoadingTip(cancelable, msg);
    }

    public void showDoneTip(boolean cancelable, String msg) {
        getBaseActivity().showDoneTip(cancelable, msg);
    }

    public void showFailTip(boolean cancelable, String msg) {
        getBaseActivity().showFailTip(cancelable, msg);
    }

    public void showFailTipWithCallback(boolean cancelable, String msg, BaseActivity.FailCallback callback) {
        getBaseActivity().showFailTipWithCallback(cancelable, msg, callback);
    }

    public void showDoneTipWithCallback(boolean cancelable, String msg, BaseActivity.DoneCallback callback) {
        getBaseActivity().showDoneTipWithCallback(cancelable, msg, callback);
    }

}
