/*
 * Shows a bottom dialog with a seven-slot digit display above a 4x3 keypad grid, and reports the
 * entered digits as one integer when the confirm key is pressed. enteredValues and cursor hold the
 * entry state: cursor is the index of the last filled slot, digits fill the slots left to right,
 * and delete clears them from the right. After each change the adapter is refreshed, so getView
 * asks isValidEntry whether each digit key may be pressed next. Presets, title, tip and listener
 * must be set before the dialog is created, since onCreateContent reads them at that point.
 */
package com.zaldemex.beebird.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.AppConstants;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.dialog.base.BaseDialogBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;

public class KeypadDialogBuilder extends BaseDialogBuilder<KeypadDialogBuilder> {
    /**
     * The digit each grid position produces, in reading order; positions 9 (delete) and 11
     * (confirm) are handled first by onKeyItemClick and never read as digits.
     */
    private static final int[] KEY_VALUES = new int[]{
            1, 2, 3,
            4, 5, 6,
            7, 8, 9,
            0, 0, 0, // DEL, 0, OK
    };

    /**
     * Text shown in each grid cell and written into a slot when the key is pressed; position 9
     * shows an icon instead, and getView replaces position 11's text with a string resource.
     */
    private static final String[] KEY_LABELS = new String[]{
            "1", "2", "3",
            "4", "5", "6",
            "7", "8", "9",
             "0", "0", "确定"
    };

    private KeypadAdapter adapter;
    private TextView[] digitViews = new TextView[7];
    private OnKeyClickListener keyListener;
    private int[] presetValues;
    /**
     * -1 marks an empty slot; the constructor sets all seven slots to -1.
     */
    private int[] enteredValues = new int[7];
    /**
     * Index of the last filled slot: -1 means nothing has been entered and 6 means all seven slots
     * are filled.
     */
    private int cursor = -1;
    private String tip;

    public KeypadDialogBuilder(Context context) {
        super(context);

        for (int i = 0; i < enteredValues.length; i++) {
            enteredValues[i] = -1;
        }
    }

    @Nullable
    @Override
    protected View onCreateContent(QMUIDialog dialog, QMUIDialogView parent, Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_keypad, null);
        digitViews[0] = (TextView) view.findViewById(R.id.actv_digit_0);
        digitViews[1] = (TextView) view.findViewById(R.id.actv_digit_1);
        digitViews[2] = (TextView) view.findViewById(R.id.actv_digit_2);
        digitViews[3] = (TextView) view.findViewById(R.id.actv_digit_3);
        digitViews[4] = (TextView) view.findViewById(R.id.actv_digit_4);
        digitViews[5] = (TextView) view.findViewById(R.id.actv_digit_5);
        digitViews[6] = (TextView) view.findViewById(R.id.actv_digit_6);

        GridView keypad = (GridView) view.findViewById(R.id.grid_keypad);
        TextView tipTv = view.findViewById(R.id.app_base_dialog_tip);

        for (int i = 0; i < digitViews.length; i++) {
            TextView digitView = digitViews[i];
            digitView.setTypeface(AppConstants.mediumFont);
            // Presets apply only when exactly seven values are given; any other length leaves the
            // slots blank and the cursor at -1.
            if(presetValues != null && presetValues.length == digitViews.length) {
                digitView.setText(String.valueOf(presetValues[i]));
                enteredValues[i] = presetValues[i];
            }
        }

        if(presetValues != null && presetValues.length == digitViews.length) {
            // With presets loaded, the entry counts as complete, so confirm works at once and
            // digit presses are refused until something is deleted.
            cursor = digitViews.length - 1;
        }

        TextView titleTv = view.findViewById(R.id.app_base_dialog_title);
        titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        if (hasTitle()) {
            titleTv.setText(mTitle);
        }

        if(hasTip()) {
            tipTv.setText(tip);
        }

        adapter = new KeypadAdapter(context, KEY_LABELS);
        keypad.setAdapter(adapter);
        keypad.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                onKeyItemClick(parent, itemView, position, id);
            }
        });

        return view;
    }

    @Nullable
    @Override
    protected View onCreateTitle(QMUIDialog dialog, QMUIDialogView parent, Context context) {
        return null;
    }

    public KeypadDialogBuilder setOnKeyClickListener(OnKeyClickListener listener) {
        this.keyListener = listener;
        return this;
    }

    public KeypadDialogBuilder setTip(String tip) {
        this.tip = tip;
        return this;
    }

    protected boolean hasTip() {
        return tip != null && tip.length() != 0;
    }

    private void onKeyItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Confirm is ignored until all seven slots are filled. The slots are combined as decimal
        // digits, most significant first, then multiplied by 100; for example, 4,3,5,1,2,3,4 gives
        // 4351234, and the listener receives 435123400. The largest possible result, 999999900,
        // still fits in an int.
        if (position == 11) {
            if(cursor < digitViews.length - 1) { // 未全部填写
                return;
            }

            // 输入确定
            if (keyListener != null) {
                int value = 0;
                for (int i = 0; i < enteredValues.length; i++) {
                    value += enteredValues[i] * Math.pow(10, enteredValues.length - 1 - i);
                }
                keyListener.onKeyClick(mDialog, value * 100);
            }

        } else if (position == 9) {
            // 删除
            if (cursor < 0 || cursor >= digitViews.length) {
                return;
            }

            // Delete clears the last filled slot and moves the cursor back one; with nothing
            // entered (cursor -1) the check above returns early.
            digitViews[cursor].setText("");
            enteredValues[cursor] = -1;
            --cursor;

            onKeyRemoved(cursor, enteredValues, position);

            // Refreshing the grid makes getView run isValidEntry again for every digit key against
            // the new cursor.
            adapter.notifyDataSetChanged();
        } else {
            // 数字
            if (cursor < -1 || cursor >= digitViews.length - 1) {
                return;
            }

            // A digit goes into the slot after the cursor; a press with the cursor already at 6
            // was refused above, so the seven slots can't overflow.
            cursor++;

            digitViews[cursor].setText(KEY_LABELS[position]);
            enteredValues[cursor] = KEY_VALUES[position];

            onKeyAdded(cursor, enteredValues, position);

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Decides whether the digit key at keyPos may fill slot currentCursor, the next empty slot.
     * This default returns false, so unless a subclass overrides it, every digit key is reported
     * as disabled and drawn grey.
     */
    protected boolean isValidEntry(int currentCursor, int[] currentValues, int keyPos) {
        return false;
    }

    /**
     * 删除 key 回调
     *
     * @param currentCursor 当前光标位置
     * @param currentValues 当前已输入的值
     * @param keyPos        当前点击的 key
     */
    protected void onKeyRemoved(int currentCursor, int[] currentValues, int keyPos) {
    }

    /**
     * 添加 key 回调
     *
     * @param currentCursor 当前光标位置
     * @param currentValues 当前已输入的值
     * @param keyPos        当前点击的 key
     */
    protected void onKeyAdded(int currentCursor, int[] currentValues, int keyPos) {
    }

    static public class ViewHolder {
        TextView label;
        ImageView icon;
    }

    private class KeypadAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private String[] keys;
        /**
         * Set in getView, so each key's enabled state reflects the entry state at the last redraw.
         */
        private boolean[] enabledKeys;

        public KeypadAdapter(Context context, String[] keys) {
            this.keys = keys;
            this.inflater = LayoutInflater.from(context);
            this.enabledKeys = new boolean[keys.length];
        }

        @Override
        public int getCount() {
            return (keys != null) ? keys.length : 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the grid check isEnabled for each position instead of treating
            // every cell as clickable.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return enabledKeys[position];
        }

        @Override
        public String getItem(int position) {
            return keys[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the ViewHolder stored as the tag of a recycled cell and inflates a new cell
            // only when none is offered.
            Object viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.keypad_grid_item, null);
                ViewHolder vh = new ViewHolder();
                vh.label = convertView.findViewById(R.id.actv_key);
                vh.icon = convertView.findViewById(R.id.iv_del);
                convertView.setTag(vh);
                viewHolder = vh;
            } else {
                viewHolder = convertView.getTag();
            }

            ViewHolder vh = (ViewHolder) viewHolder;
            vh.label.setText(keys[position]);

            // Delete and confirm are always enabled. Delete hides the label and shows the icon,
            // and confirm does the opposite, because a recycled cell may have been either kind.
            if (position == 9) {
                // 第十个 添加删除按钮的图片
                vh.icon.setVisibility(View.VISIBLE);
                vh.label.setVisibility(View.GONE);
                enabledKeys[position] = true;
            } else if (position == 11) {
                // 第十二个 确定
                vh.label.setText(UIUtils.getString(R.string.common_confirm));
                vh.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.sp2px(16f));
                vh.label.setVisibility(View.VISIBLE);
                vh.icon.setVisibility(View.GONE);
                enabledKeys[position] = true;
            } else {
                vh.label.setVisibility(View.VISIBLE);
                vh.icon.setVisibility(View.GONE);

                // cursor + 1 is the slot this digit would fill next; enabled keys are drawn dark
                // and disabled ones light grey.
                enabledKeys[position] = isValidEntry(cursor + 1, enteredValues, position);

                if(enabledKeys[position]) {
                    vh.label.setTextColor(Color.parseColor("#333333"));
                } else {
                    vh.label.setTextColor(Color.parseColor("#dddddd"));
                }

            }
            return convertView;
        }
    }

    public interface OnKeyClickListener {
        void onKeyClick(QMUIDialog dialog, int value);
    }
}
