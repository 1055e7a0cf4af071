/*
 * An editable text field that shows a clear icon in its right drawable slot while it has focus and
 * holds text, and empties the field when a touch ends over that icon. init takes the existing
 * right drawable or a default, sizes it, hides it, and registers the view as its own focus and
 * text listener. Focus and text changes then toggle the icon through setClearIconVisible.
 * Detaching unregisters both listeners and drops the drawable, and reattaching runs init again. A
 * static helper also builds a one-second horizontal shake animation.
 */
package com.zaldemex.baselib.ui.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

import com.zaldemex.baselib.R;
import com.zaldemex.baselib.logger.Logger;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;

    /**
     * 控件是否有焦点
     */
    private boolean hasFoucs;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        //这里构造方法也很重要，不加这个很多属性不能再XML里面定义
        this(context, attrs, R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        //获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        if((mClearDrawable = getCompoundDrawables()[2]) == null) {
            mClearDrawable = getResources().getDrawable(
                    R.drawable.common_btn_clear);
        }
        // setCompoundDrawables uses whatever bounds each drawable already has, so they are set
        // once here to the intrinsic size.
        mClearDrawable.setBounds(0, 0,
                mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        //默认设置隐藏图标
        setClearIconVisible(false);
        //设置焦点改变的监听
        setOnFocusChangeListener(this);
        //设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟它
     * 所以我们需要监听它的touch事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Hiding the icon removes it from the right slot, so a tap counts only while the icon
            // is shown.
            if(getCompoundDrawables()[2] != null) {
                // The hit area runs from where the total right padding (drawable plus its padding)
                // begins to the inner edge of the plain right padding; for example, width 300,
                // total right padding 60 and right padding 10 accept x between 240 and 290.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                                    && (event.getX() < ((getWidth() - getPaddingRight())));

                if(touchable) {
                    // setText(null) fires onTextChanged with empty text, which hides the icon
                    // while the view is focused.
                    setError(null);
                    setText(null);
                }
            }
        }

        // Every touch, including a clearing tap, still reaches the base class for cursor and focus
        // handling.
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Kept so that onTextChanged changes the icon only while the field is focused.
        this.hasFoucs = hasFocus;

        if(hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // The left, top and bottom drawables are passed back unchanged, and only the right slot is
        // replaced.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while unfocused leaves the icon hidden until focus returns.
        if(hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 设置晃动动画
     * @param counts 1秒钟晃动多少下
     */
    public static TranslateAnimation shakeAnimation(int counts){
        // CycleInterpolator applies a sine of counts cycles to the 0 to 10 px move, so the view
        // swings between -10 and +10 px counts times in 1000 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    /**
     * 设置晃动
     */
    public void setShakeAnimation(){
        this.setAnimation(shakeAnimation(5));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 重新挂载时恢复监听和图片
        if (mClearDrawable == null) {
            // init always sets the drawable, so it is null only after a detach; this run restores
            // the listeners and the icon.
            init();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 解除监听
        removeTextChangedListener(this);
        setOnFocusChangeListener(null);

        // 释放图片
        mClearDrawable = null;

        Logger.d(ClearEditText.class.getSimpleName(), "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

}
