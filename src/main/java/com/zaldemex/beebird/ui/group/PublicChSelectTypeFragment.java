/*
 * Lets the user choose a category for a new public channel from the same expandable category list
 * the search screen uses, then opens the name step with the chosen category id. Only a leaf
 * category moves on: a second-level item always does, and a top-level item does only when its sub
 * list is null or empty. The fragment passes itself to the adapter as both arguments and gets taps
 * back as a CategoryClickListener.
 */
package com.zaldemex.beebird.ui.group;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.group.category.CategoryClickListener;
import com.zaldemex.beebird.ui.group.adapter.PublicChTypeExpandableAdapter;
import com.zaldemex.beebird.ui.group.entity.PublicChCategory0Entity;
import com.zaldemex.beebird.ui.group.entity.PublicChCategory1Entity;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PublicChSelectTypeFragment extends BaseFragment implements CategoryClickListener {

    @BindView(R.id.search_public_group_rv)
    RecyclerView recyclerView;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;

    public static BaseFragment newInstance() {
        Bundle args = new Bundle();
        PublicChSelectTypeFragment typeFragment = new PublicChSelectTypeFragment();
        typeFragment.setArguments(args);
        return typeFragment;
    }

    @Override
    protected void initViews(View rootView) {
        mTopbar.setBottomDividerAlpha(0xff);
        mTopbar.setTitle(R.string.public_ch_create_choice_category);

        // The back button finishes the host activity, not just this fragment.
        mTopbar.addLeftImageButton(R.drawable.ifly_finish_icon, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> getActivity().finish());

        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setAdapter(new PublicChTypeExpandableAdapter(this, this));
    }

    @Override
    public void onLevel0Selected(PublicChCategory0Entity category0Entity) {
        // A top-level category with children does nothing here.
        if (category0Entity.getSubList() == null
                || category0Entity.getSubList().size() == 0) {

            start(PublicChCreateNameFragment.newInstance(category0Entity.getId()));
        }
    }

    @Override
    public void onLevel1Selected(PublicChCategory1Entity category1Entity) {
        // The chosen category id is passed on as it is, unlike the search screen, which turns it
        // into a string.
        start(PublicChCreateNameFragment.newInstance(category1Entity.getId()));
    }

    @Override
    protected int getLayoutId() {
        // Reuses the search result layout, which supplies the top bar and list ids bound here.
        return R.layout.ifly_fragment_public_ch_search_result;
    }
}
