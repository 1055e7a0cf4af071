/*
 * Holder that caches child views by id in a SparseArray, so each lookup walks the item view only
 * the first time it succeeds. Setters return the holder so calls can be chained while binding.
 */
package com.zaldemex.beebird.device.bleDevice.base.recycler;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private SparseArray<View> views;

    public RecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        views = new SparseArray<>();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public TextView getTextView(int viewId) {
        return (TextView) getView(viewId);
    }

    public View getView(int viewId) {
        return findView(viewId);
    }

    public RecyclerViewHolder setImageResource(@IdRes int viewId, @DrawableRes int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public RecyclerViewHolder setTextColor(int viewId, @ColorRes int colorRes) {
        TextView view = findView(viewId);
        // Resolves the colour resource through the holder's context.
        view.setTextColor(context.getResources().getColor(colorRes));
        return this;
    }

    public RecyclerViewHolder setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = findView(viewId);
            view.setTypeface(typeface);
            // Adds subpixel text rendering while keeping the view's other paint flags.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public RecyclerViewHolder setTextSize(int viewId, float size) {
        TextView view = findView(viewId);
        // The size is taken in raw pixels, not sp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    public RecyclerViewHolder setText(int viewId, @StringRes int strId) {
        TextView view = findView(viewId);
        view.setText(strId);
        return this;
    }

    /**
     * The value is one of View's visibility constants, such as VISIBLE or GONE.
     */
    public RecyclerViewHolder setVisibility(int viewId, int value) {
        View view = findView(viewId);
        view.setVisibility(value);
        return this;
    }
}
