package com.zaldemex.baselib.ui.support;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Fragment side of the fragment stack, over the AndroidX FragmentManager. start() adds a fragment
 * in the same container and hides the one below it (one back stack entry each, named by class);
 * pop()/popTo() go back. startForResult()/setFragmentResult() hand a result to the starter's
 * onFragmentResult() when the started fragment is popped. onSupportVisible()/onSupportInvisible()
 * follow what the user really sees: resumed, not hidden, current page, and parent visible.
 */
public class MySupportFragment extends Fragment {

    private static final String ARG_REQUEST_CODE = "my_support:request_code";
    private static final String ARG_RESULT_TARGET = "my_support:result_target";

    protected FragmentActivity _mActivity;

    private int mResultCode = Activity.RESULT_CANCELED;
    private Bundle mResultData;
    private boolean mResumed;
    private boolean mSupportVisible;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _mActivity = requireActivity();
    }

    public void start(MySupportFragment toFragment) {
        startInternal(toFragment, null);
    }

    /**
     * Like start; when toFragment is popped, this fragment's onFragmentResult receives requestCode
     * and what toFragment passed to setFragmentResult (RESULT_CANCELED and null if nothing).
     */
    public void startForResult(MySupportFragment toFragment, int requestCode) {
        startInternal(toFragment, requestCode);
    }

    private void startInternal(MySupportFragment toFragment, Integer requestCode) {
        if (!isAdded()) {
            return;
        }
        FragmentManager fm = getParentFragmentManager();
        if (requestCode != null) {
            Bundle args = toFragment.getArguments();
            if (args == null) {
                args = new Bundle();
                toFragment.setArguments(args);
            }
            args.putInt(ARG_REQUEST_CODE, requestCode);
            fm.putFragment(args, ARG_RESULT_TARGET, this);
        }
        String tag = toFragment.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction();
        if (_mActivity instanceof MySupportActivity) {
            FragmentAnimator animator = ((MySupportActivity) _mActivity).getFragmentAnimator();
            if (animator != null) {
                ft.setCustomAnimations(animator.getEnter(), animator.getExit(),
                        animator.getPopEnter(), animator.getPopExit());
            }
        }
        MySupportFragment top = getTopFragment(fm, getId());
        if (top != null && !top.isHidden()) {
            ft.hide(top);
        }
        ft.add(getId(), toFragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * Leaves this fragment's stack level: pops the last started fragment, or finishes the
     * activity when nothing was started above the root.
     */
    public void pop() {
        if (!isAdded()) {
            return;
        }
        FragmentManager fm = getParentFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else if (_mActivity != null && getParentFragment() == null) {
            _mActivity.finish();
        }
    }

    /**
     * Pops every fragment started after the last one of targetClass; includeTarget pops that one
     * too. For the root fragment (never on the back stack) everything above it is popped.
     */
    public void popTo(Class<?> targetClass, boolean includeTarget) {
        if (!isAdded()) {
            return;
        }
        FragmentManager fm = getParentFragmentManager();
        String tag = targetClass.getName();
        int count = fm.getBackStackEntryCount();
        for (int i = count - 1; i >= 0; i--) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
            if (tag.equals(entry.getName())) {
                fm.popBackStack(entry.getId(), includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
                return;
            }
        }
        if (count > 0 && !includeTarget && fm.findFragmentByTag(tag) != null) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * The result handed to the starter when this fragment (started by startForResult) is popped.
     */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        mResultCode = resultCode;
        mResultData = bundle;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /**
     * @return true when the back key was handled here; false lets it go on (pop or finish)
     */
    public boolean onBackPressedSupport() {
        return false;
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public boolean isSupportVisible() {
        return mSupportVisible;
    }

    /**
     * @return the fragment this one was started above (hidden under it), or null
     */
    public Fragment getPreFragment() {
        if (!isAdded()) {
            return null;
        }
        List<Fragment> fragments = getParentFragmentManager().getFragments();
        int index = fragments.indexOf(this);
        for (int i = index - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment.getId() == getId()) {
                return fragment;
            }
        }
        return null;
    }

    public void hideSoftInput() {
        if (_mActivity == null) {
            return;
        }
        View view = _mActivity.getCurrentFocus();
        if (view == null) {
            view = getView();
        }
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showSoftInput(final View view) {
        if (view == null || _mActivity == null) {
            return;
        }
        view.requestFocus();
        view.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }, 200);
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        updateSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        updateSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateSupportVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        deliverResult();
    }

    private void updateSupportVisible() {
        Fragment parent = getParentFragment();
        boolean parentVisible = !(parent instanceof MySupportFragment)
                || ((MySupportFragment) parent).mSupportVisible;
        boolean visible = mResumed && isAdded() && !isHidden() && getUserVisibleHint() && parentVisible;
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof MySupportFragment) {
                    ((MySupportFragment) child).updateSupportVisible();
                }
            }
        }
    }

    /**
     * When this fragment, started for a result, is popped, its starter gets the result.
     */
    private void deliverResult() {
        Bundle args = getArguments();
        if (!isRemoving() || args == null || !args.containsKey(ARG_REQUEST_CODE)
                || (_mActivity != null && _mActivity.isFinishing())) {
            return;
        }
        Fragment target;
        try {
            target = getParentFragmentManager().getFragment(args, ARG_RESULT_TARGET);
        } catch (IllegalStateException e) {
            return;
        }
        if (target instanceof MySupportFragment && target.isAdded() && !target.isRemoving()) {
            ((MySupportFragment) target).onFragmentResult(args.getInt(ARG_REQUEST_CODE), mResultCode, mResultData);
        }
    }

    /**
     * @return the last added MySupportFragment in containerId (any container for View.NO_ID)
     */
    static MySupportFragment getTopFragment(FragmentManager fm, int containerId) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof MySupportFragment && fragment.isAdded() && !fragment.isRemoving()
                    && (containerId == View.NO_ID || fragment.getId() == containerId)) {
                return (MySupportFragment) fragment;
            }
        }
        return null;
    }
}
