/*
 * Lets the user find public channels by typing a keyword or by picking a category from an
 * expandable list, then opens the result screen with the matching query mode. The fragment passes
 * itself to the category adapter in both constructor arguments, and as a CategoryClickListener it
 * gets category taps back through the two onLevel callbacks. Every route to the result screen
 * first empties the input box and hides the keyboard. Dragging the list also hides the keyboard.
 */
package com.zaldemex.beebird.ui.group;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.group.category.CategoryClickListener;
import com.zaldemex.beebird.ui.group.adapter.PublicChTypeExpandableAdapter;
import com.zaldemex.beebird.ui.group.entity.PublicChCategory0Entity;
import com.zaldemex.beebird.ui.group.entity.PublicChCategory1Entity;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PublicChSearchFragment extends BaseFragment implements CategoryClickListener {

    @BindView(R.id.group_search_input_et)
    FixedEditText searchET;

    @BindView(R.id.search_public_group_rv)
    RecyclerView recyclerView;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;

    public static BaseFragment newInstance() {
        Bundle args = new Bundle();
        PublicChSearchFragment searchFragment = new PublicChSearchFragment();
        searchFragment.setArguments(args);
        return searchFragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews(View rootView) {
        mTopbar.setBottomDividerAlpha(0xff);
        mTopbar.setTitle(R.string.public_ch_search);

        // The back button finishes the whole host activity rather than popping this fragment.
        mTopbar.addLeftImageButton(R.drawable.ifly_finish_icon, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> getActivity().finish());

        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setAdapter(new PublicChTypeExpandableAdapter(this, this));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only a user drag hides the keyboard; idle and settling states leave it alone.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    CommonUtils.hideKeyboard(_mActivity, searchET, recyclerView);
                }
            }
        });

        searchET.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The input is trimmed, so an entry of only spaces counts as empty and gets the
                // toast instead of a search.
                String content = searchET.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    // The box is cleared before the result screen starts, so it is empty when the
                    // user comes back.
                    searchET.setText(null);
                    CommonUtils.hideKeyboard(_mActivity, searchET, recyclerView);
                    start(PublicChSearchResultFragment.createInstance(
                            PublicChSearchResultFragment.QUERY_BY_SID, content));
                } else {
                    UIUtils.toast(R.string.public_ch_search_key_empty);
                }
            }
            // The return value is false for every action, so the event is never marked handled and
            // the TextView's default editor action handling still runs.
            return false;
        });
    }

    @Override
    public void onLevel0Selected(PublicChCategory0Entity category0Entity) {
        searchET.setText(null);
        CommonUtils.hideKeyboard(_mActivity, searchET, recyclerView);
        // Only a top-level category with a null or empty sub list opens results; a category that
        // has children does nothing here.
        if (category0Entity.getSubList() == null
                || category0Entity.getSubList().size() == 0) {

            // The numeric category id is passed as a string because the result screen takes its
            // search key as a String.
            start(PublicChSearchResultFragment.createInstance(
                    PublicChSearchResultFragment.QUERY_BY_CATEGORY_ID,
                    String.valueOf(category0Entity.getId())));
        }
    }

    @Override
    public void onLevel1Selected(PublicChCategory1Entity category1Entity) {
        searchET.setText(null);
        CommonUtils.hideKeyboard(_mActivity, searchET, recyclerView);

        start(PublicChSearchResultFragment.createInstance(
                PublicChSearchResultFragment.QUERY_BY_CATEGORY_ID,
                String.valueOf(category1Entity.getId())));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ifly_fragment_public_ch_search;
    }
}
