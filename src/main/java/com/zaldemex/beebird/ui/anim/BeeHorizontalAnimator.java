/*
 * Fragment transition animator that slides fragments horizontally, using four animation resources
 * from the shared base library. It is Parcelable like its parent: the parcel constructor and
 * writeToParcel both defer to FragmentAnimator, so the resource ids are written and read back in
 * the parent's own order.
 */
package com.zaldemex.beebird.ui.anim;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldemex.baselib.R;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 水平 Fragment 转场 动画
 */
public class BeeHorizontalAnimator extends FragmentAnimator {

    public BeeHorizontalAnimator() {
        enter = R.anim.slide_enter;
        exit = R.anim.slide_pop_exit;
        popEnter = R.anim.slide_pop_enter;
        popExit = R.anim.slide_exit;
    }

    /**
     * Used to rebuild the animator from a parcel through the protected constructor.
     */
    public static final Parcelable.Creator<BeeHorizontalAnimator> CREATOR = new Parcelable.Creator<BeeHorizontalAnimator>() {
        @Override
        public BeeHorizontalAnimator createFromParcel(Parcel in) {
            return new BeeHorizontalAnimator(in);
        }

        @Override
        public BeeHorizontalAnimator[] newArray(int size) {
            return new BeeHorizontalAnimator[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected BeeHorizontalAnimator(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
