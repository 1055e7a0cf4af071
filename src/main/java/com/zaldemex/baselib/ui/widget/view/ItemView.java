/*
 * A list row built from an inflated layout with an optional icon, a title, a detail line and a
 * right-hand accessory picked by type. initView reads the XML attributes, recycles them, binds the
 * fixed child views and ends by calling setAccessoryType. That method removes views left by an
 * earlier accessory and adds an arrow, a value text, both, or an inflated switch. The value text
 * and color read from XML are kept in fields, so each accessory rebuild applies them again. The
 * title, detail, value and image setters hide their view for blank or null input and show it
 * otherwise.
 */
package com.zaldemex.baselib.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;

import com.zaldemex.baselib.R;
import com.zaldemex.baselib.utils.StringUtils;
import com.zaldemex.baselib.utils.UIUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 带注释的列表选项
 *
 */
public class ItemView extends RelativeLayout {
    /**
     * 无附件
     */
    public static final int ACCESSORY_TYPE_NONE = 0;
    /**
     * 向右的箭头
     */
    public static final int ACCESSORY_TYPE_CHEVRON = ACCESSORY_TYPE_NONE + 1;
    /**
     * 向右的箭头和注释内容
     */
    public static final int ACCESSORY_TYPE_CHEVRON_TEXT = ACCESSORY_TYPE_CHEVRON + 1;
    /**
     * switch按钮
     */
    public static final int ACCESSORY_TYPE_SWITCH = ACCESSORY_TYPE_CHEVRON_TEXT + 1;
    /**
     * 文字注释内容
     */
    public static final int ACCESSORY_TYPE_TEXT =  ACCESSORY_TYPE_SWITCH + 1;
    /**
     * 自定义view
     */
    public static final int ACCESSORY_TYPE_CUSTOM =  ACCESSORY_TYPE_TEXT + 1;

    /**
     * SOURCE retention keeps these checks at lint time only; at runtime the accessory type is a
     * plain int from 0 to 5.
     */
    @IntDef({ACCESSORY_TYPE_NONE, ACCESSORY_TYPE_CHEVRON, ACCESSORY_TYPE_CHEVRON_TEXT,
            ACCESSORY_TYPE_SWITCH, ACCESSORY_TYPE_TEXT, ACCESSORY_TYPE_CUSTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemAccessoryType {
    }

    /**
     * 亮色主题
     */
    public static final int THEME_LIGHT = 0;
    /**
     *黑暗主题
     */
    public static final int THEME_DARK = THEME_LIGHT + 1;

    /**
     * Lint-only constraint limiting theme arguments to 0 and 1.
     */
    @IntDef({THEME_LIGHT, THEME_DARK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemTheme {
    }

    @ItemAccessoryType
    private int mAccessoryType;

    @ItemTheme
    private int mItemTheme = THEME_LIGHT;

    private ImageView mImageView;

    /**TextContainer布局**/
    private TextView mTitleTextView;
    private TextView mDetailTextView;

    private ViewGroup mAccessoryView;
    private ImageView mArrowView;
    /**
     * Created again by each CHEVRON_TEXT or TEXT accessory and set to null for every other type,
     * so its readers check for null.
     */
    private TextView mValueTextView;
    /**
     * Non-null only while the accessory is SWITCH.
     */
    private SwitchButton mSwitch;

    /**
     * Read once from XML, then reused each time a value text view is built.
     */
    private int mValueColor;
    private String mValueText;

    /**
     * Kept so setAccessoryType can inflate the switch layout after construction.
     */
    private LayoutInflater mInflater;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * The generic layout params set here are replaced by the RelativeLayout params that callers
     * pass to addView.
     */
    private ImageView getAccessoryImageView(int theme) {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(getAccessoryLayoutParams());
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(R.drawable.icon_arrow_right);
        return imageView;
    }

    private ViewGroup.LayoutParams getAccessoryLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 初始化页面
     */
    private void initView(Context context, AttributeSet attrs, int defStyle) {
        mInflater = LayoutInflater.from(context);
        // With attachToRoot true the layout's children join this view, which lets the findViewById
        // calls below reach them.
        mInflater.inflate(R.layout.item_view_layout, this, true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemView, defStyle, 0);

        // 获取配置文件xml属性
        int type = a.getInt(R.styleable.ItemView_accessory_type, ACCESSORY_TYPE_CHEVRON);
        Drawable drawable = a.getDrawable(R.styleable.ItemView_icon);
        int titleColor = a.getColor(R.styleable.ItemView_titleTextColor, ContextCompat.getColor(context, R.color.black));
        int detailColor = a.getColor(R.styleable.ItemView_detailTextColor, ContextCompat.getColor(context, R.color.black50));
        mValueColor = a.getColor(R.styleable.ItemView_valueTextColor, ContextCompat.getColor(context, R.color.black50)
        );
        // Sizes are read in pixels; the defaults 16 and 13 sp are converted to pixels.
        int titleSize = (int) a.getDimension(R.styleable.ItemView_titleTextSize, UIUtils.sp2px(16));
        int detailSize = (int) a.getDimension(R.styleable.ItemView_detailTextSize, UIUtils.sp2px(13));
        String titleText = a.getString(R.styleable.ItemView_titleText);
        String detailText = a.getString(R.styleable.ItemView_detailText);

        mValueText = a.getString(R.styleable.ItemView_valueText);

        int theme = a.getInt(R.styleable.ItemView_item_theme, THEME_LIGHT);

        // Recycling is safe here because every attribute has already been copied into a local or a
        // field.
        a.recycle();

        mImageView = (ImageView) findViewById(R.id.item_imageView);
        setImageDrawable(drawable);

        mTitleTextView = (TextView) findViewById(R.id.item_textView);
        mTitleTextView.setTextColor(titleColor);
        // The sizes are already in pixels, so the PX unit keeps them from being scaled a second
        // time.
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        setTitleText(titleText);

        mDetailTextView = (TextView) findViewById(R.id.item_detailTextView);
        mDetailTextView.setTextColor(detailColor);
        mDetailTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailSize);
        setDetailText(detailText);

        // Runs last because it reads mValueText and mValueColor and lays views out against
        // item_textContainer, all set up above.
        setAccessoryType(type, theme);
    }

    private boolean isVisible(View view) {
        return view.getVisibility() == VISIBLE;
    }

    /**
     * @return the Type of cell's accessory
     */
    public int getAccessoryType() {
        //noinspection WrongConstant
        return mAccessoryType;
    }

    /**
     * @return the detailed text label associated with the Cell
     */
    public CharSequence getDetailText() {
        return mDetailTextView == null ? null : mDetailTextView.getText();
    }

    /**
     * @return SwitchButton
     */
    public SwitchButton getSwitch() {
        return mSwitch;
    }

    /**
     * @return the title label associated with the Cell
     */
    public CharSequence getTitleText() {
        // Not null-checked, because initView always binds the title view during construction.
        return mTitleTextView.getText();
    }

    /**
     * @return the value label associated with the Cell
     */
    public CharSequence getValueText() {
        // Returns null unless the accessory is TEXT or CHEVRON_TEXT.
        return mValueTextView == null ? null : mValueTextView.getText();
    }

    /**
     * Sets the type of cell's accessory
     */
    public void setAccessoryType(@ItemAccessoryType int type, @ItemTheme int theme) {
        //noinspection WrongConstant
        mAccessoryType = type;

        // An earlier call's arrow and value text are removed, and its switch unless the type is
        // SWITCH again, so only the new type's views stay.
        removeView(mArrowView);
        removeView(mValueTextView);
        mValueTextView = null;
        // An existing switch stays when SWITCH is chosen again, so it is not inflated twice and
        // keeps its state.
        if (mSwitch != null && type != ACCESSORY_TYPE_SWITCH) {
            removeView(mSwitch);
            ((RelativeLayout.LayoutParams) findViewById(R.id.item_textContainer).getLayoutParams()).removeRule(RelativeLayout.LEFT_OF);
            mSwitch = null;
        }
        // NONE, CUSTOM and any unknown value add nothing, so the row keeps no accessory.
        switch (type) {
            case ACCESSORY_TYPE_NONE:

                break;

            case ACCESSORY_TYPE_SWITCH:
                if (mSwitch == null) {
                    // The switch layout is added as a child and then found by its item_switch id.
                    mInflater.inflate(R.layout.item_view_switch_button, this, true);

                    mSwitch = (SwitchButton) findViewById(R.id.item_switch);
                    mSwitch.setClickable(false);

                    View textContainer = findViewById(R.id.item_textContainer);
                    ((RelativeLayout.LayoutParams) textContainer.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.item_switch);
                }
                break;

            case ACCESSORY_TYPE_CHEVRON_TEXT:

                ImageView imageView = getAccessoryImageView(theme);
                mArrowView = imageView;
                // The generated id lets the value text below be placed LEFT_OF the arrow.
                imageView.setId(UIUtils.generateViewId());

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(CENTER_VERTICAL, TRUE);
                layoutParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
                layoutParams.leftMargin = UIUtils.dp2px(12);
                addView(imageView, layoutParams);

                mValueTextView = new TextView(getContext());
                mValueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.sp2px(14));
                mValueTextView.setTextColor(mValueColor);
                mValueTextView.setMaxLines(1);
                mValueTextView.setEllipsize(TextUtils.TruncateAt.END);
                // Matching the parent width between the RIGHT_OF and LEFT_OF rules fills the gap
                // between the title and the arrow. With right gravity, one line and END ellipsis,
                // a long value is cut off next to the arrow.
                RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                textLayoutParams.addRule(CENTER_VERTICAL, TRUE);
                textLayoutParams.addRule(RIGHT_OF, R.id.item_textContainer);
                textLayoutParams.addRule(LEFT_OF, imageView.getId());
                mValueTextView.setGravity(Gravity.RIGHT);
                addView(mValueTextView, textLayoutParams);

                // Applies the stored XML value, and a blank value hides the new view.
                setValueText(mValueText);
                break;

            case ACCESSORY_TYPE_TEXT:

                mValueTextView = new TextView(getContext());
                mValueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.sp2px(14));
                mValueTextView.setTextColor(mValueColor);
                mValueTextView.setMaxLines(1);
                mValueTextView.setEllipsize(TextUtils.TruncateAt.END);

                // Wrap-content width pinned to the right edge, with no rule tying it to the text
                // container.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(CENTER_VERTICAL, TRUE);
                params.addRule(ALIGN_PARENT_RIGHT, TRUE);
                params.leftMargin = UIUtils.dp2px(12);
                mValueTextView.setGravity(Gravity.RIGHT);
                addView(mValueTextView, params);

                setValueText(mValueText);
                break;

            case ACCESSORY_TYPE_CHEVRON:
                // Same arrow setup as CHEVRON_TEXT, without a value text.
                ImageView imageView1 = getAccessoryImageView(theme);
                mArrowView = imageView1;
                imageView1.setId(UIUtils.generateViewId());

                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.addRule(CENTER_VERTICAL, TRUE);
                layoutParams1.addRule(ALIGN_PARENT_RIGHT, TRUE);
                layoutParams1.leftMargin = UIUtils.dp2px(12);
                addView(imageView1, layoutParams1);

                break;

            default:
                break;
        }
    }

    /**
     * Sets the detailed text label associated with the Cell
     */
    public void setDetailText(CharSequence detailText) {
        if (mDetailTextView != null) {
            // For blank input the view is only hidden and its old text stays, so getDetailText
            // still returns that old text.
            if (StringUtils.isBlank(detailText)) {
                if (isVisible(mDetailTextView)) {
                    mDetailTextView.setVisibility(GONE);
                }
            } else {
                mDetailTextView.setText(detailText);
                if (!isVisible(mDetailTextView)) {
                    mDetailTextView.setVisibility(VISIBLE);
                }
            }
        }
    }

    public void setImageDrawable(Drawable image) {
        if(image == null){
            // The previous drawable stays on the hidden view.
            mImageView.setVisibility(GONE);
        }else{
            mImageView.setImageDrawable(image);
            mImageView.setVisibility(VISIBLE);
        }
    }

    /**
     * Sets the title label associated with the Cell
     */
    public void setTitleText(CharSequence titleText) {
        // The text is set before the blank check, so getTitleText returns the latest value even
        // when the view is hidden.
        mTitleTextView.setText(titleText);

        if (StringUtils.isBlank(titleText)) {
            if (isVisible(mTitleTextView)) {
                mTitleTextView.setVisibility(GONE);
            }
        } else {
            if (!isVisible(mTitleTextView)) {
                mTitleTextView.setVisibility(VISIBLE);
            }
        }
    }


    /**
     * Sets the value label associated with the ItemView
     */
    public void setValueText(CharSequence valueText) {
        // Does nothing when the accessory has no value view. The text is not stored either, so a
        // later setAccessoryType shows the XML value again.
        if (mValueTextView != null) {
            if (StringUtils.isBlank(valueText)) {
                if (isVisible(mValueTextView)) {
                    mValueTextView.setVisibility(GONE);
                }
            } else {
                mValueTextView.setText(valueText);
                if (!isVisible(mValueTextView)) {
                    mValueTextView.setVisibility(VISIBLE);
                }
            }
        }
    }
}
