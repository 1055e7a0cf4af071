/*
 * Lets the user write a problem description, give an email address and optionally pick a device
 * model, then submits it as feedback through ApiProvider. The send button is enabled from the text
 * fields, and the click handler checks the input again before calling submitFeedback with the
 * account from UserCache, the platform string "Android" and the chosen device type code. On
 * success the fragment pops itself; the top bar also leads to the feedback history screen.
 */
package com.zaldemex.beebird.ui.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.dialog.list.BottomSheetListBuilder;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import io.reactivex.Observable;

public class FeedbackFragment extends BaseFragment {
    protected final String TAG = FeedbackFragment.class.getSimpleName();
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.call_mail_content)
    FixedEditText callMailContent;
    @BindView(R.id.question_describe_content)
    EditText questionDescribeContent;
    @BindView(R.id.btn_bottom_send_feedback)
    TextView btnBottomSendFeedback;
    @BindView(R.id.tv_device_type)
    TextView tvDeviceType;
    @BindView(R.id.ll_select_device_type)
    LinearLayout llSelectDeviceType;

    /**
     * Device type code sent with the feedback; it stays null when no model is chosen and is then
     * sent as null.
     */
    private String deviceType = null;

    /**
     * The arguments bundle is empty but set, so the fragment still has a non-null one.
     */
    public static BaseFragment newInstance() {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initViews(View parentView) {
        topbar.setBottomDividerAlpha(0xFF);
        topbar.setTitle(R.string.my_item_feedback);
        topbar.addLeftImageButton(R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> pop());
        topbar.addRightTextButton(R.string.my_feedback_history_feedback, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> start(FeedbackHistoryFragment.newInstance()));

        // 根据描述内容设置发送按钮的初始状态
        btnBottomSendFeedback.setEnabled(!TextUtils.isEmpty(questionDescribeContent.getText().toString()));

        // textChanges emits the current text on subscription, and skip(1) drops that first value
        // from each field. combineLatest therefore emits nothing until both fields have been
        // edited at least once, and until then the state set above, which looks only at the
        // description, stays. Example: typing only a description leaves the button disabled; the
        // first keystroke in the email field then enables it, as both fields are non-empty.
        Observable.combineLatest(
                RxTextView.textChanges(questionDescribeContent).skip(1),
                RxTextView.textChanges(callMailContent).skip(1),
                (content, mail) -> !TextUtils.isEmpty(content) && !TextUtils.isEmpty(mail))
                .subscribe(isEnabled -> {
                    btnBottomSendFeedback.setEnabled(isEnabled);
                });
    }

    @SuppressLint("CheckResult")
    @OnClick({R.id.btn_bottom_send_feedback, R.id.ll_select_device_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_select_device_type:
                // Positions 0 to 3 are models and position 4 is the cancel entry; this order must
                // match the case numbers below.
                String[] data = new String[]{
                        UIUtils.getString(R.string.device_name_bee_bird),
                        UIUtils.getString(R.string.device_name_a108),
                        UIUtils.getString(R.string.device_name_a308),
                        UIUtils.getString(R.string.device_name_a306),
                        UIUtils.getString(R.string.common_cancel)
                };
                BottomSheetListBuilder builder = new BottomSheetListBuilder(getContext());
                builder.setShowCheck(true);
                builder.setOnItemClickListener((dialog, itemView, position, tag) -> {
                    dialog.dismiss();
                    // Each model position stores its own code, 7, 8, 10 or 12, and shows the
                    // picked text in the dark colour; the cancel entry falls to default and keeps
                    // any earlier choice.
                    switch (position) {
                        case 0:
                            tvDeviceType.setText(tag);
                            tvDeviceType.setTextColor(UIUtils.getColor(R.color.color_text_dark));
                            deviceType = String.valueOf(7);
                            break;
                        case 1:
                            tvDeviceType.setText(tag);
                            tvDeviceType.setTextColor(UIUtils.getColor(R.color.color_text_dark));
                            deviceType = String.valueOf(8);
                            break;
                        case 2:
                            tvDeviceType.setText(tag);
                            tvDeviceType.setTextColor(UIUtils.getColor(R.color.color_text_dark));
                            deviceType = String.valueOf(10);
                            break;
                        case 3:
                            tvDeviceType.setText(tag);
                            tvDeviceType.setTextColor(UIUtils.getColor(R.color.color_text_dark));
                            deviceType = String.valueOf(12);
                            break;
                        default:
                            break;
                    }
                });
                for (String str : data) {
                    builder.addItem(str);
                }
                builder.create(R.style.AppDialog).show();
                break;
            case R.id.btn_bottom_send_feedback:
                // The description is trimmed before the checks, so text of only spaces counts as
                // empty, and it may be at most 512 characters.
                String content = questionDescribeContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    UIUtils.toast(getString(R.string.my_feedback_detail_can_not_null));
                    return;
                }
                if (content.length() > 512) {
                    UIUtils.toast(getString(R.string.my_feedback_input_content_too_much));
                    return;
                }
                Editable editable = callMailContent.getText();
                // If the email field's editable is null, nothing is sent and no message is shown.
                if (editable != null) {
                    String mailBox = editable.toString().trim();
                    // The address must be non-empty and pass CommonUtils.checkEmail; otherwise the
                    // format toast is shown and nothing is sent.
                    if (!TextUtils.isEmpty(mailBox) && CommonUtils.checkEmail(mailBox)) {
                        // applyFunc runs before the schedulers are applied; the loading tip
                        // appears when the subscription starts and is dismissed in both outcomes.
                        ApiProvider.getService().submitFeedback(UserCache.getAccount(), content, mailBox, "Android", deviceType)
                                .compose(Transformer.applyFunc())
                                .compose(Transformer.applySchedulers())
                                .doOnSubscribe(disposable -> showDefaultLoading())
                                .subscribe(result -> {
                                    dismissTip();
                                    showDoneTip(false, UIUtils.getString(R.string.my_feedback_send_success));
                                    pop();
                                }, throwable -> {
                                    Logger.e(TAG, "feedbackSubmit failed," + throwable.getMessage());
                                    dismissTip();
                                    // An ApiException gets the send-failed message; any other
                                    // error gets the network-error message.
                                    if (throwable instanceof ApiException) {
                                        showFailTip(false, UIUtils.getString(R.string.my_feedback_send_failed));
                                    } else {
                                        showFailTip(false, UIUtils.getString(R.string.common_error_network));
                                    }
                                });
                    } else {
                        UIUtils.toast(getString(R.string.my_feedback_email_format_not_right));
                    }
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback;
    }
}
