// Stand-in for the unserved BGAQRCode-Android 1.2 library: the square frame, centred in the scanner
// view, that shows where a code should be held.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class ScanBoxView extends View {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScanBoxView(Context context) {
        super(context);
        mMaskPaint.setColor(0x33000000);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        int side = Math.min(w, h) * 2 / 3;
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        canvas.drawRect(0, 0, w, top, mMaskPaint);
        canvas.drawRect(0, top + side, w, h, mMaskPaint);
        canvas.drawRect(0, top, left, top + side, mMaskPaint);
        canvas.drawRect(left + side, top, w, top + side, mMaskPaint);
        canvas.drawRect(left, top, left + side, top + side, mBorderPaint);
    }
}
