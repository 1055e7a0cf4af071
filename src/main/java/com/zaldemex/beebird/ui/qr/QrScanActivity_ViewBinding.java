/*
 * Binds the scanner activity's top bar and scanner view fields to views in its layout, and clears
 * them again on unbind.
 */
package com.zaldemex.beebird.ui.qr;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zaldemex.beebird.R;

public class QrScanActivity_ViewBinding implements Unbinder {
  private QrScanActivity target;

  @UiThread
  public QrScanActivity_ViewBinding(QrScanActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing from the inflated layout or belongs to a view of
    // another type.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.mZxingview = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mZxingview'", ZXingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrScanActivity target = this.target;
    // A second unbind throws because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.mZxingview = null;
  }
}
