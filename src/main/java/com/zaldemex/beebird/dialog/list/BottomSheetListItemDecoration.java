package com.zaldemex.beebird.dialog.list;

import android.content.Context;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetListItemDecoration;

/**
 * Row separators of the bottom sheet list, drawn as QMUI's bottom sheet draws them.
 */
public class BottomSheetListItemDecoration extends QMUIBottomSheetListItemDecoration {

    public BottomSheetListItemDecoration(Context context) {
        super(context);
    }
}
