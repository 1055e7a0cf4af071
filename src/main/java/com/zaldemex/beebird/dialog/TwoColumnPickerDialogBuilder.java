/*
 * Builds a dialog with two linked number pickers, where the options in the second column depend on
 * the row picked in the first. The setters only store arrays and starting indexes. onCreateContent
 * inflates the pickers and wires the first picker so that each change reloads the second column
 * from the matching row of secondValues. onAfterCreate then loads the stored values and applies
 * the stored indexes. The getters read the live pickers made in onCreateContent, so they belong
 * after the dialog has been created.
 */
package com.zaldemex.beebird.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaldemex.baselib.R;
import com.zaldemex.baselib.ui.widget.NumberPickerView;
import com.zaldemex.beebird.AppConstants;
import com.zaldemex.beebird.dialog.base.BaseDialogBuilder;
import com.qmuiteam.qmui.skin.QMUISkinHelper;
import com.qmuiteam.qmui.skin.QMUISkinValueBuilder;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogRootLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

public class TwoColumnPickerDialogBuilder extends BaseDialogBuilder<TwoColumnPickerDialogBuilder> {
    private String[] firstValues;
    /**
     * Row i holds the second column's options while index i is selected in the first column, so it
     * is meant to line up with firstValues.
     */
    private String[][] secondValues;

    /**
     * Starting selections read once in onAfterCreate. A firstIndex outside firstValues falls back
     * to 0, and a secondIndex outside its row leaves the picker's own value.
     */
    private int firstIndex;
    private int secondIndex;

    private NumberPickerView firstPicker;
    private NumberPickerView secondPicker;

    /**
     * Called after the picker's own handling. For the first column that is after the second column
     * has already been reloaded.
     */
    private OnValueChangedListener firstListener;
    private OnValueChangedListener secondListener;

    /**
     * Hands the owning dialog to the caller along with the picker and its old and new values, so a
     * handler can dismiss or read the dialog.
     */
    public interface OnValueChangedListener {
        void onValueChanged(QMUIDialog dialog, NumberPickerView picker, int oldVal, int newVal);
    }

    public TwoColumnPickerDialogBuilder(Context context) {
        super(context);
    }

    /**
     * Runs after the base builder has created the dialog, so both pickers exist here. Null or
     * empty firstValues leaves both pickers untouched. Example: firstValues {"A","B"},
     * secondValues {{"1","2"},{"3"}}, firstIndex 1 and secondIndex 5 gives "B" in the first column
     * and {"3"} in the second, where index 5 is skipped because the row has 1 entry.
     */
    @Override
    protected void onAfterCreate(final QMUIDialog dialog, QMUIDialogRootLayout rootLayout, Context context) {
        super.onAfterCreate(dialog, rootLayout, context);
        if (firstValues != null && firstValues.length > 0) {
            firstPicker.refreshByNewDisplayedValues(firstValues);
            if (firstIndex < firstValues.length) {
                firstPicker.setValue(firstIndex);

                // secondValues may have fewer rows than firstValues, and then the second column
                // shows row 0 instead.
                if (firstIndex < secondValues.length) {
                    String[] sValues = secondValues[firstIndex];
                    secondPicker.refreshByNewDisplayedValues(sValues);
                    if (secondIndex < sValues.length) {
                        secondPicker.setValue(secondIndex);
                    }
                } else {
                    secondPicker.refreshByNewDisplayedValues(secondValues[0]);
                }
            } else {
                // An out-of-range firstIndex selects the first entry, and the second column shows
                // row 0.
                firstPicker.setValue(0);
                if (secondValues.length > 0) {
                    secondPicker.refreshByNewDisplayedValues(secondValues[0]);
                }
            }
        }
    }

    @Nullable
    @Override
    protected View onCreateContent(final QMUIDialog dialog, QMUIDialogView parent, Context context) {
        // attachToRoot is false because the view is returned for the base builder to place.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_picker_two, parent, false);
        firstPicker = root.findViewById(R.id.np_two_first);
        secondPicker = root.findViewById(R.id.np_two_second);

        // Both pickers get the same typeface for content and hint text so the two columns look
        // alike.
        firstPicker.setContentTextTypeface(AppConstants.lanTingFont);
        firstPicker.setHintTextTypeface(AppConstants.lanTingFont);
        secondPicker.setContentTextTypeface(AppConstants.lanTingFont);
        secondPicker.setHintTextTypeface(AppConstants.lanTingFont);

        // A new first-column index reloads the second column from that row before the listener
        // fires. An index with no row in secondValues keeps the previous second-column options.
        firstPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (newVal < secondValues.length) {
                    secondPicker.refreshByNewDisplayedValues(secondValues[newVal]);
                }
                if (firstListener != null) {
                    firstListener.onValueChanged(dialog, picker, oldVal, newVal);
                }
            }
        });
        // The second column affects nothing else, so its change is only forwarded.
        secondPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (secondListener != null) {
                    secondListener.onValueChanged(dialog, picker, oldVal, newVal);
                }
            }
        });
        return root;
    }

    /**
     * Returns null when no title is set, so no title view is added. Otherwise it builds a text
     * view with the bottom-sheet title style and a bottom divider.
     */
    @Nullable
    @Override
    protected View onCreateTitle(QMUIDialog dialog, QMUIDialogView parent, Context context) {
        if (!hasTitle()) {
            return null;
        }
        QMUISpanTouchFixTextView textView = new QMUISpanTouchFixTextView(context);
        textView.setId(R.id.qmui_bottom_sheet_title);
        textView.setText(mTitle);
        // Shows a divider only at the bottom, 1 thick, with zero insets on both sides, in the
        // skin's separator color.
        textView.onlyShowBottomDivider(0, 0, 1,
                QMUIResHelper.getAttrColor(context, R.attr.qmui_skin_support_bottom_sheet_separator_color));
        QMUIResHelper.assignTextViewWithAttr(textView, R.attr.qmui_bottom_sheet_title_style);
        // The builder comes from a pool and is released once setSkinValue has used it. It must not
        // be touched after release.
        QMUISkinValueBuilder builder = QMUISkinValueBuilder.acquire();
        builder.textColor(QMUIResHelper.getAttrString(context,
                R.attr.qmui_skin_support_bottom_sheet_title_text_color));
        builder.bottomSeparator(QMUIResHelper.getAttrString(context,
                R.attr.qmui_skin_support_bottom_sheet_separator_color));
        // Registers text and separator color attributes with the skin system, so the title follows
        // skin changes as well as the colors set above.
        QMUISkinHelper.setSkinValue(textView, builder);
        builder.release();
        return textView;
    }




    /**
     * Applied only in onAfterCreate, so call it before the dialog is created.
     */
    public TwoColumnPickerDialogBuilder setFirstValues(String[] firstValues) {
        this.firstValues = firstValues;
        return this;
    }

    public TwoColumnPickerDialogBuilder setFirstIndex(int firstIndex) {
        this.firstIndex = firstIndex;
        return this;
    }

    /**
     * Reads the picker's current value, not the stored firstIndex, so it reflects what the user
     * chose.
     */
    public int getFirstIndex() {
        return firstPicker.getValue();
    }


    public TwoColumnPickerDialogBuilder setSecondValues(String[][] secondValues) {
        this.secondValues = secondValues;
        return this;
    }

    public TwoColumnPickerDialogBuilder setSecondIndex(int secondIndex) {
        this.secondIndex = secondIndex;
        return this;
    }

    public int getSecondIndex() {
        return secondPicker.getValue();
    }

    /**
     * Returns the displayed text at the second column's current position within the row that is
     * loaded now.
     */
    public String getSecondValue() {
        return secondPicker.getContentByCurrValue();
    }
}
