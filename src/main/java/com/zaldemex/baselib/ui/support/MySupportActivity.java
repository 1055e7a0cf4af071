package com.zaldemex.baselib.ui.support;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Activity side of the fragment stack: loads the root fragment into a container, starts
 * fragments on top of it, and routes the back key to the visible fragments first
 * (MySupportFragment.onBackPressedSupport), then to onBackPressedSupport.
 */
public class MySupportActivity extends AppCompatActivity {

    private FragmentAnimator mFragmentAnimator;

    /**
     * The enter/exit/popEnter/popExit animations used by every start and pop in this activity.
     */
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        mFragmentAnimator = fragmentAnimator;
    }

    public FragmentAnimator getFragmentAnimator() {
        return mFragmentAnimator;
    }

    /**
     * Adds the root fragment of containerId. It is not on the back stack, so nothing pops it.
     */
    public void loadRootFragment(int containerId, MySupportFragment toFragment) {
        getSupportFragmentManager().beginTransaction()
                .add(containerId, toFragment, toFragment.getClass().getName())
                .commitNow();
    }

    /**
     * Starts the fragment above the topmost fragment of this activity.
     */
    public void start(MySupportFragment toFragment) {
        FragmentManager fm = getSupportFragmentManager();
        fm.executePendingTransactions();
        MySupportFragment top = MySupportFragment.getTopFragment(fm, View.NO_ID);
        if (top != null) {
            top.start(toFragment);
        }
    }

    /**
     * @return the added fragment of that class (fragments are tagged with their class name), or null
     */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T findFragment(Class<T> fragmentClass) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    @Override
    public void onBackPressed() {
        if (dispatchBackPressed(getSupportFragmentManager())) {
            return;
        }
        onBackPressedSupport();
    }

    /**
     * Back that no fragment consumed: pops the last started fragment, or finishes the activity
     * when only the root is left.
     */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    /**
     * Offers the back key to the visible fragment chain, deepest child first.
     */
    static boolean dispatchBackPressed(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof MySupportFragment && fragment.isResumed() && !fragment.isHidden()
                    && fragment.getUserVisibleHint()) {
                if (dispatchBackPressed(fragment.getChildFragmentManager())) {
                    return true;
                }
                return ((MySupportFragment) fragment).onBackPressedSupport();
            }
        }
        return false;
    }
}
