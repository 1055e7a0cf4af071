package com.zaldemex.beebird.dialog.list;

/**
 * One row of BottomSheetListBuilder: the shown text and the tag handed back on click.
 */
public class BottomSheetItem {

    final CharSequence text;
    final String tag;

    public BottomSheetItem(CharSequence text, String tag) {
        this.text = text;
        this.tag = tag;
    }
}
