// Stand-in for the unserved QMUI arch module: a fragment shown in a QMUIFragmentActivity. It builds
// its view once in onCreateView() and keeps it for when it shows again, pushes other fragments (startFragment, startFragmentForResult), pops
// itself (popBackStack, onBackPressed), hands a result back to the fragment that started it
// (setFragmentResult -> onFragmentResult of that fragment when it shows again), runs work once it
// has come in (runAfterAnimation), and lets the user
// drag it away from the left edge (canDragBack; the content follows the finger and a release past a
// third of the width pops it).
package com.qmuiteam.qmui.arch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class QMUIFragment extends Fragment {

    public static final int DRAG_DIRECTION_NONE = 0;
    public static final int DRAG_DIRECTION_LEFT_TO_RIGHT = 1;

    public static final int EDGE_LEFT = 1;

    private static final String KEY_REQUEST_CODE = "qmui_fragment_request_code";

    private int mSourceRequestCode = -1;
    private int mResultCode = android.app.Activity.RESULT_CANCELED;
    private Intent mResultData;
    private boolean mHasResult;

    private View mCacheRootView;

    private final List<Runnable> mAfterEnter = new ArrayList<>();
    private boolean mEnterDone;

    private int mPendingRequestCode;
    private int mPendingResultCode;
    private Intent mPendingResultData;
    private boolean mHasPendingResult;

    /** Builds this fragment's content view. */
    protected abstract View onCreateView();

    /**
     * The view is built once per fragment, as QMUI's fragment keeps its root view: when this
     * fragment shows again (a fragment pushed above it is popped) the same view comes back and
     * onCreateView() is not called again.
     */
    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        if (mCacheRootView != null) {
            if (mCacheRootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mCacheRootView.getParent()).removeView(mCacheRootView);
            }
            return mCacheRootView;
        }
        View content = onCreateView();
        if (content == null) {
            return null;
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        DragBackLayout layout = new DragBackLayout(inflater.getContext());
        layout.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCacheRootView = layout;
        return layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mSourceRequestCode = savedInstanceState.getInt(KEY_REQUEST_CODE, -1);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_REQUEST_CODE, mSourceRequestCode);
    }

    /**
     * Runs runnable once this fragment has come in (the stand-in plays no transition animation, so
     * that is when it is first resumed with its view); at once if it already has.
     */
    public void runAfterAnimation(Runnable runnable) {
        runAfterAnimation(runnable, false);
    }

    public void runAfterAnimation(Runnable runnable, boolean onlyEnterAnimation) {
        if (mEnterDone) {
            runnable.run();
        } else {
            mAfterEnter.add(runnable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mEnterDone = false;
        mAfterEnter.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mEnterDone && getView() != null) {
            mEnterDone = true;
            List<Runnable> pending = new ArrayList<>(mAfterEnter);
            mAfterEnter.clear();
            for (Runnable r : pending) {
                r.run();
            }
        }
        if (mHasPendingResult) {
            mHasPendingResult = false;
            Intent data = mPendingResultData;
            mPendingResultData = null;
            onFragmentResult(mPendingRequestCode, mPendingResultCode, data);
        }
    }

    @Nullable
    public QMUIFragmentActivity getBaseFragmentActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof QMUIFragmentActivity ? (QMUIFragmentActivity) activity : null;
    }

    public boolean isAttachedToActivity() {
        return !isRemoving() && getActivity() != null;
    }

    /** Shows fragment above this one; returns the commit id, or -1 when this fragment is detached. */
    public int startFragment(QMUIFragment fragment) {
        QMUIFragmentActivity activity = getBaseFragmentActivity();
        if (activity == null || !isAttachedToActivity()) {
            return -1;
        }
        return activity.startFragment(fragment);
    }

    /**
     * Shows fragment above this one; what it passes to setFragmentResult comes back to
     * onFragmentResult(requestCode, ...) of this fragment once it is shown again.
     */
    @SuppressWarnings("deprecation")
    public int startFragmentForResult(QMUIFragment fragment, int requestCode) {
        fragment.mSourceRequestCode = requestCode;
        fragment.setTargetFragment(this, requestCode);
        return startFragment(fragment);
    }

    /** Sets the result this fragment hands back when it is popped. */
    public void setFragmentResult(int resultCode, Intent data) {
        mResultCode = resultCode;
        mResultData = data;
        mHasResult = true;
    }

    /** Receives the result of a fragment started with startFragmentForResult. */
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    @SuppressWarnings("deprecation")
    private void deliverResult() {
        Fragment target = getTargetFragment();
        if (target instanceof QMUIFragment && mSourceRequestCode != -1) {
            QMUIFragment source = (QMUIFragment) target;
            int resultCode = mHasResult ? mResultCode : android.app.Activity.RESULT_CANCELED;
            Intent data = mHasResult ? mResultData : null;
            if (source.isResumed()) {
                source.onFragmentResult(mSourceRequestCode, resultCode, data);
            } else {
                source.mPendingRequestCode = mSourceRequestCode;
                source.mPendingResultCode = resultCode;
                source.mPendingResultData = data;
                source.mHasPendingResult = true;
            }
        }
        mSourceRequestCode = -1;
    }

    /** Leaves this fragment: the one below shows again, or the activity finishes if this is the last. */
    public void popBackStack() {
        QMUIFragmentActivity activity = getBaseFragmentActivity();
        if (activity == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        deliverResult();
        activity.popBackStack();
    }

    /**
     * Pops every fragment above the nearest one of class cls, so that one shows again; does nothing
     * when no such fragment is on the stack.
     */
    public void popBackStack(Class<? extends QMUIFragment> cls) {
        QMUIFragmentActivity activity = getBaseFragmentActivity();
        if (activity == null) {
            return;
        }
        activity.getSupportFragmentManager().popBackStack(cls.getSimpleName(), 0);
    }

    /** Back key or back button: pops this fragment. */
    protected void onBackPressed() {
        popBackStack();
    }

    /**
     * Whether the user may drag this fragment away now, for a drag that starts at edge dragDirection
     * and moves in moveDirection. By default only when there is a fragment below it.
     */
    protected boolean canDragBack(Context context, int dragDirection, int moveDirection) {
        QMUIFragmentActivity activity = getBaseFragmentActivity();
        return activity != null && activity.getSupportFragmentManager().getBackStackEntryCount() > 1;
    }

    /**
     * How far the view behind starts off its place when a drag-back begins. This stand-in shows no
     * view behind the dragged one (the fragment below has no view while covered), so it is only
     * kept for subclasses that override it.
     */
    protected int backViewInitOffset(Context context, int dragDirection, int moveDirection) {
        return 0;
    }

    /** Root of the fragment's view: follows a drag from the left edge and pops the fragment past a third of the width. */
    private class DragBackLayout extends FrameLayout {
        private final int mEdgeSize;
        private final int mTouchSlop;
        private float mDownX;
        private float mDownY;
        private boolean mDragging;

        DragBackLayout(Context context) {
            super(context);
            mEdgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        private View content() {
            return getChildCount() > 0 ? getChildAt(0) : null;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    mDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - mDownX;
                    float dy = ev.getY() - mDownY;
                    if (mDownX <= mEdgeSize && dx > mTouchSlop && Math.abs(dx) > Math.abs(dy)
                            && canDragBack(getContext(), EDGE_LEFT, DRAG_DIRECTION_LEFT_TO_RIGHT)) {
                        mDragging = true;
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            View content = content();
            if (!mDragging || content == null) {
                return super.onTouchEvent(ev);
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    content.setTranslationX(Math.max(0, ev.getX() - mDownX));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && content.getTranslationX() > getWidth() / 3f) {
                        content.animate().translationX(getWidth()).setDuration(150)
                                .withEndAction(QMUIFragment.this::popBackStack).start();
                    } else {
                        content.animate().translationX(0).setDuration(150).start();
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
