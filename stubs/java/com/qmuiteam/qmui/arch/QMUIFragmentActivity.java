// Stand-in for the unserved QMUI arch module: an activity that hosts a stack of QMUIFragments in
// one container view (id getContextViewId()). The first fragment comes from the intent built by
// intentOf, else from @DefaultFirstFragment; startFragment pushes a fragment, and back pops one,
// finishing the activity when the last fragment goes.
package com.qmuiteam.qmui.arch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.arch.annotation.DefaultFirstFragment;
import com.qmuiteam.qmui.arch.annotation.FirstFragments;

public abstract class QMUIFragmentActivity extends QMUIActivity {

    public static final String QMUI_INTENT_DST_FRAGMENT_NAME = "qmui_intent_dst_fragment_name";
    public static final String QMUI_INTENT_FRAGMENT_ARG = "qmui_intent_fragment_arg";

    private FrameLayout mFragmentContainer;

    /** The id given to the container view that holds the fragments. */
    public abstract int getContextViewId();

    public static Intent intentOf(@NonNull Context context,
                                  @NonNull Class<? extends QMUIFragmentActivity> activityClass,
                                  @NonNull Class<? extends QMUIFragment> firstFragment) {
        return intentOf(context, activityClass, firstFragment, null);
    }

    public static Intent intentOf(@NonNull Context context,
                                  @NonNull Class<? extends QMUIFragmentActivity> activityClass,
                                  @NonNull Class<? extends QMUIFragment> firstFragment,
                                  @Nullable Bundle fragmentArgs) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(QMUI_INTENT_DST_FRAGMENT_NAME, firstFragment.getName());
        if (fragmentArgs != null) {
            intent.putExtra(QMUI_INTENT_FRAGMENT_ARG, fragmentArgs);
        }
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentContainer = new FrameLayout(this);
        mFragmentContainer.setId(getContextViewId());
        setContentView(mFragmentContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (savedInstanceState == null) {
            QMUIFragment first = createFirstFragment();
            if (first != null) {
                String tag = first.getClass().getSimpleName();
                getSupportFragmentManager().beginTransaction()
                        .add(getContextViewId(), first, tag)
                        .addToBackStack(tag)
                        .commit();
            }
        }
    }

    public FrameLayout getFragmentContainer() {
        return mFragmentContainer;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    protected QMUIFragment createFirstFragment() {
        Intent intent = getIntent();
        Class<? extends QMUIFragment> cls = null;
        String name = intent == null ? null : intent.getStringExtra(QMUI_INTENT_DST_FRAGMENT_NAME);
        if (name != null) {
            try {
                Class<?> found = Class.forName(name);
                if (QMUIFragment.class.isAssignableFrom(found)) {
                    cls = (Class<? extends QMUIFragment>) found;
                }
            } catch (ClassNotFoundException ignored) {
                // fall back to the default first fragment
            }
        }
        if (cls != null && !isAllowedFirst(cls)) {
            cls = null;
        }
        if (cls == null) {
            DefaultFirstFragment def = getClass().getAnnotation(DefaultFirstFragment.class);
            if (def != null) {
                cls = def.value();
            }
        }
        if (cls == null) {
            return null;
        }
        try {
            QMUIFragment fragment = cls.newInstance();
            Bundle args = intent == null ? null : intent.getBundleExtra(QMUI_INTENT_FRAGMENT_ARG);
            if (args != null) {
                fragment.setArguments(args);
            }
            return fragment;
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException("can not instantiate first fragment " + cls.getName(), e);
        }
    }

    /** With @FirstFragments present, only the classes it lists may be shown first. */
    private boolean isAllowedFirst(Class<? extends QMUIFragment> cls) {
        FirstFragments allowed = getClass().getAnnotation(FirstFragments.class);
        if (allowed == null) {
            return true;
        }
        for (Class<? extends QMUIFragment> c : allowed.value()) {
            if (c == cls) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(getContextViewId());
    }

    /** Pushes the fragment on top of the stack; returns the commit id. */
    public int startFragment(QMUIFragment fragment) {
        String tag = fragment.getClass().getSimpleName();
        return getSupportFragmentManager().beginTransaction()
                .replace(getContextViewId(), fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /** Removes the top fragment, or finishes the activity when it is the last one. */
    public void popBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof QMUIFragment) {
            ((QMUIFragment) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
