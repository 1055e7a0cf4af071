/*
 * Base activity on the QMUI arch that, after QMUI's translucent setup, puts the status bar in
 * light mode so its icons stay readable on light backgrounds.
 */
package com.zaldemex.beebird.device.bleDevice.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class BaseActivity extends QMUIActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void performTranslucent() {
        super.performTranslucent();
        // This must run after the super call so it applies on top of the translucent setup.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }
}
