/*
 * Step of public channel creation where the user names a channel for a category passed in by id.
 * The next button is enabled only while the field has text, and input passes through
 * CharacterFilter. A tap checks the trimmed name's UTF-8 byte length, then starts
 * MemberAddActivity with action 5, the name and the category id.
 */
package com.zaldemex.beebird.ui.group;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldemex.baselib.R;
import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.util.CharacterFilter;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.UnsupportedEncodingException;

public class PublicChCreateNameFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.et_name)
    FixedEditText mEtName;
    @BindView(R.id.btn_action)
    TextView mBtnNext;

    /**
     * Stays 0 when the arguments lack it, and then the next button does nothing.
     */
    private long categoryId;

    public static BaseFragment newInstance(long categoryId) {
        PublicChCreateNameFragment fragment = new PublicChCreateNameFragment();
        Bundle args = new Bundle();
        args.putLong("key_public_ch_category_id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_public_ch_create_name;
    }

    @Override
    protected void parseArguments(Bundle args) {
        if (args != null) {
            categoryId = args.getLong("key_public_ch_category_id");
        }
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initViews(View rootView) {
        mTopbar.setBottomDividerAlpha(0);
        mTopbar.setBackgroundColor(UIUtils.getColor(R.color.transparent));
        mTopbar.setTitle(R.string.public_ch_create);
        mTopbar.addLeftImageButton(R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId()).setOnClickListener(view -> pop());

        // Sets the starting state directly. textChanges emits the current text as soon as it is
        // subscribed, so skip(1) drops that duplicate and only later edits toggle the button.
        mBtnNext.setEnabled(!TextUtils.isEmpty(mEtName.getText().toString()));
        RxTextView.textChanges(mEtName).skip(1).subscribe(sequence -> mBtnNext.setEnabled(!TextUtils.isEmpty(sequence)));
        mEtName.setFilters(new InputFilter[]{new CharacterFilter()});
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (categoryId <= 0) {
                    return;
                }
                try {
                    String name = mEtName.getText().toString().trim();
                    // The limit counts bytes of the trimmed name, not characters. Ten three-byte
                    // CJK characters make 30 bytes and pass, while eleven make 33 and are
                    // rejected.
                    if (name.getBytes("UTF-8").length > 30) {
                        UIUtils.toast(R.string.name_set_too_lang);
                    } else {
                        MemberAddActivity.start(_mActivity, 5, null, null, name, categoryId);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
