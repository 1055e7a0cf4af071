/*
 * Builds a bottom-sheet dialog that lists text items in a RecyclerView. Options are a title, a
 * subtitle below it, header and footer views, icons, and a check mark on one index. Builder
 * setters store the configuration, and onCreateTitle and onCreateContent read it when the dialog
 * is created, passing the items to BottomSheetListAdapter with the header, footer and checked
 * index. Item clicks go to the registered ItemClickListener with the dialog, the row view, the
 * position and the item's tag.
 */
package com.zaldemex.beebird.dialog.list;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldemex.baselib.R;
import com.zaldemex.beebird.dialog.base.BaseDialogBuilder;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.skin.QMUISkinHelper;
import com.qmuiteam.qmui.skin.QMUISkinValueBuilder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单的 BottomSheet 列表盒子
 */
public class BottomSheetListBuilder extends BaseDialogBuilder<BottomSheetListBuilder> {

    private ItemClickListener itemClickListener;
    private List<View> headerViews;
    private List<View> footerViews;
    private boolean showCheck = false;
    private boolean showIcons;
    /**
     * Defaults to 0, so the first item is marked and scrolled to unless another index is set.
     */
    private int checkedIndex;
    /**
     * Items in the order they were added; addItem also uses the text as the tag, so the listener
     * receives the item text.
     */
    private List<BottomSheetItem> items = new ArrayList<>();

    /**
     * Holds the subtitle with the fix-ellipsize suffix already appended; it stays null until
     * setSubtitle gets non-empty text.
     */
    protected String subtitle;

    public BottomSheetListBuilder(Context context) {
        // Icons are hidden by default.
        this(context, false);
    }

    /**
     * 创建列表盒子
     *
     * @param showIcons 是否显示图标
     */
    public BottomSheetListBuilder(Context context, boolean showIcons) {
        super(context);
        this.showIcons = showIcons;
    }

    public BottomSheetListBuilder setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
        return this;
    }

    public BottomSheetListBuilder setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public BottomSheetListBuilder setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
        return this;
    }

    public BottomSheetListBuilder setCheckedIndex(int index) {
        this.checkedIndex = index;
        return this;
    }

    public BottomSheetListBuilder addItem(String text) {
        items.add(new BottomSheetItem(text, text));
        return this;
    }

    public BottomSheetListBuilder setSubtitle(String subtitle) {
        // Null or empty subtitles are ignored and leave any earlier subtitle in place; otherwise
        // the qmui_tool_fixellipsize string is appended before the subtitle is stored.
        if (subtitle != null && subtitle.length() > 0) {
            subtitle += getBaseContext().getString(R.string.qmui_tool_fixellipsize);
            this.subtitle = subtitle;
        }
        return this;
    }

    @Nullable
    @Override
    protected View onCreateTitle(final QMUIDialog dialog, QMUIDialogView parent, final Context context) {
        // Without a title no title view is created, even if a subtitle is set.
        if (hasTitle()) {
            if (!hasSubtitle()) {
                QMUISpanTouchFixTextView tv = new QMUISpanTouchFixTextView(context);
                tv.setId(R.id.qmui_bottom_sheet_title);
                tv.setText(mTitle);
                // With a title alone, the text view draws the bottom separator itself, and skin
                // values are registered so its text and separator colors follow the current skin.
                tv.onlyShowBottomDivider(0, 0,
                        context.getResources().getDimensionPixelSize(R.dimen.dialog_action_divider_inset),
                        QMUIResHelper.getAttrColor(context, R.attr.qmui_skin_support_bottom_sheet_separator_color));
                QMUIResHelper.assignTextViewWithAttr(tv, R.attr.qmui_bottom_sheet_title_style);
                QMUISkinValueBuilder builder = QMUISkinValueBuilder.acquire();
                builder.textColor(QMUIResHelper.getAttrString(context, R.attr.qmui_skin_support_bottom_sheet_title_text_color)).
                        bottomSeparator(QMUIResHelper.getAttrString(context, R.attr.qmui_skin_support_bottom_sheet_separator_color));
                QMUISkinHelper.setSkinValue(tv, builder);
                builder.release();
                return tv;
            } else {
                QMUISpanTouchFixTextView title = new QMUISpanTouchFixTextView(context);
                title.setId(R.id.qmui_bottom_sheet_title);
                title.setText(mTitle);
                QMUIResHelper.assignTextViewWithAttr(title, R.attr.qmui_bottom_sheet_title_style);
                // The title's bottom padding and the subtitle's top padding are set to zero so the
                // two lines sit together; the separator is then drawn under the enclosing layout
                // instead of under the title.
                title.setPadding(title.getPaddingLeft(), title.getPaddingTop(),
                        title.getPaddingRight(), 0);

                QMUISpanTouchFixTextView subTitle = new QMUISpanTouchFixTextView(context);
                subTitle.setId(QMUIViewHelper.generateViewId());
                subTitle.setText(subtitle);
                QMUIResHelper.assignTextViewWithAttr(subTitle, R.attr.qmui_bottom_sheet_title_style);
                subTitle.setTextColor(context.getColor(R.color.bottom_sheet_subtitle));
                subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,QMUIDisplayHelper.dp2px(context,13));
                subTitle.setPadding(subTitle.getPaddingLeft(), 0,
                        subTitle.getPaddingRight(), subTitle.getPaddingBottom());

                QMUILinearLayout layout = new QMUILinearLayout(context);
                layout.onlyShowBottomDivider(0, 0,
                        context.getResources().getDimensionPixelSize(R.dimen.dialog_action_divider_inset),
                        QMUIResHelper.getAttrColor(context, R.attr.qmui_skin_support_bottom_sheet_separator_color));

                layout.setOrientation(LinearLayout.VERTICAL);
                layout.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                layout.addView(subTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                return layout;
            }
        }
        return null;
    }

    @Nullable
    @Override
    protected View onCreateContent(final QMUIDialog dialog, QMUIDialogView parent, final Context context) {
        RecyclerView rv = new RecyclerView(context);
        final BottomSheetListAdapter adapter = new BottomSheetListAdapter(showIcons, showCheck);
        rv.setAdapter(adapter);
        // Overrides the default layout params so each row spans the full list width instead of
        // only its content width.
        rv.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        rv.addItemDecoration(new BottomSheetListItemDecoration(context));

        LinearLayout header = null;
        if(headerViews != null && headerViews.size() > 0) {
            header = new LinearLayout(context);
            header.setOrientation(LinearLayout.VERTICAL);
            for(View view : headerViews) {
                // A view can have only one parent, so each header view is removed from any earlier
                // parent, such as a previously built dialog, before it is added; footer views get
                // the same treatment.
                if(view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                header.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        LinearLayout footer = null;
        if(footerViews != null && headerViews.size() > 0) {
            footer = new LinearLayout(context);
            footer.setOrientation(LinearLayout.VERTICAL);
            for(View view : footerViews) {
                if(view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                footer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        // header and footer stay null when no views were supplied.
        adapter.setData(header, footer, items);

        adapter.setOnItemClickListener(new BottomSheetListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BottomSheetListAdapter.ItemViewHolder holder, int pos, BottomSheetItem item) {
                if (itemClickListener != null) {
                    // Only the item's tag is passed on, not the whole item.
                    itemClickListener.onItemClick(dialog, holder.itemView, pos, item.tag);
                }
            }
        });

        adapter.setCheckedIndex(checkedIndex);
        // Scrolls so the checked row is visible, shifted by one when a header was built, to allow
        // for the header row ahead of the items.
        rv.scrollToPosition(checkedIndex + (header == null ? 0 : 1));
        return rv;
    }


    /**
     * Reflects only the stored value, so it becomes true only after setSubtitle has received
     * non-empty text.
     */
    protected boolean hasSubtitle() {
        return subtitle != null && subtitle.length() != 0;
    }

    public interface ItemClickListener {
        void onItemClick(QMUIDialog dialog, View itemView, int position, String tag);
    }
}
