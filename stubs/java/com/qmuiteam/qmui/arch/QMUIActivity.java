// Stand-in for the unserved QMUI arch module: the base activity. It makes the status bar
// translucent on create (performTranslucent, which subclasses extend) and can hook a served
// QMUISkinManager (the default one unless setSkinManager changes it) to the activity.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class QMUIActivity extends AppCompatActivity {

    private QMUISkinManager mSkinManager;
    private boolean mStarted;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSkinManager = QMUISkinManager.defaultInstance(this);
        performTranslucent();
    }

    /** Draws the content behind a transparent status bar. */
    protected void performTranslucent() {
        QMUIStatusBarHelper.translucent(this);
    }

    /** Replaces the skin manager that styles this activity; null stops skinning. */
    public void setSkinManager(@Nullable QMUISkinManager skinManager) {
        if (mSkinManager != null && mStarted) {
            mSkinManager.unRegister(this);
        }
        mSkinManager = skinManager;
        if (skinManager != null && mStarted) {
            skinManager.register(this);
        }
    }

    @Nullable
    public QMUISkinManager getSkinManager() {
        return mSkinManager;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStarted = true;
        if (mSkinManager != null) {
            mSkinManager.register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mStarted = false;
        if (mSkinManager != null) {
            mSkinManager.unRegister(this);
        }
    }
}
