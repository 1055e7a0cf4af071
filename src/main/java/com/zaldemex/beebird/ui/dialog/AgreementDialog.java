/*
 * Shows a full-screen agreement dialog that cannot be cancelled, and the user must accept it
 * before the owner activity goes on. Agreeing needs the checkbox image selected and then a runtime
 * permission request. Only when every requested permission is granted does the registered
 * AgreementResultListener receive onAgree, and it decides what happens next. Disagreeing or
 * pressing back finishes the owner activity instead of closing the dialog. Closing plays a 200 ms
 * slide-down and fade, and the dismissing flag plus a posted super.dismiss hold back the real
 * dismissal until the animation ends.
 */
package com.zaldemex.beebird.ui.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.AppConstants;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ServerUrls;
import com.zaldemex.beebird.util.PermissionUtils;
import com.zaldemex.beebird.ui.WebActivity;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class AgreementDialog extends Dialog {
    /**
     * Inflated in onCreate and null until then; while it is null, dismissWithAnimation returns
     * without dismissing anything.
     */
    private View contentView;
    /**
     * True from the first frame of the dismiss animation until its end, so dismiss calls made
     * during that time are ignored.
     */
    private boolean dismissing = false;
    private AgreementResultListener resultListener;

    /**
     * The activity becomes the owner, and checkPermissionAndConfirm casts it to FragmentActivity,
     * so the agree path only works when it is one.
     */
    public AgreementDialog(Activity activity) {
        super(activity);
        setOwnerActivity(activity);
    }

    /**
     * Replaces the immediate close with the animated one; Dialog.dismiss itself runs only from the
     * animation's end callback.
     */
    @Override
    public void dismiss() {
        if (dismissing) {
            return;
        }
        dismissWithAnimation();
    }

    /**
     * Back never closes the dialog: it finishes the owner activity, or does nothing when there is
     * no owner.
     */
    @Override
    public void onBackPressed() {
        if (getOwnerActivity() != null) {
            getOwnerActivity().finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_agreement, null);
        setContentView(contentView);
        // A transparent window background with a full-size layout leaves the inflated layout alone
        // to decide what is drawn across the whole screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Neither back nor an outside touch cancels, so the only ways out are agree, disagree and
        // the overridden back handler.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        ImageView checkBox = contentView.findViewById(R.id.checkBox);
        QMUISpanTouchFixTextView tvContent = contentView.findViewById(R.id.tv_content);
        QMUIRoundButton btnAgree = contentView.findViewById(R.id.btn_agree);
        QMUIRoundButton btnDisagree = contentView.findViewById(R.id.btn_disagree);

        // The checkbox state is kept in the view's selected flag; it starts unselected and each
        // click flips it.
        checkBox.setSelected(false);
        // The agreement text comes from the layout; when it is blank after trimming, no link is
        // added and the text is left as it is.
        String agreementContent = tvContent.getText().toString().trim();
        if (!TextUtils.isEmpty(agreementContent)) {
            SpannableString span = linkAgreementText(agreementContent);
            // The movement method lets taps reach the touchable span; it is set before the spanned
            // text so the link responds.
            tvContent.setMovementMethodDefault();
            tvContent.setText(span);
        }

        btnAgree.setChangeAlphaWhenPress(true);
        btnDisagree.setChangeAlphaWhenPress(true);
        checkBox.setOnClickListener(v -> checkBox.setSelected(!checkBox.isSelected()));
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the box ticked, only a toast appears and no permission request is made.
                if (!checkBox.isSelected()) {
                    UIUtils.toast(R.string.pls_read_and_agree_privacy);
                    return;
                }
                checkPermissionAndConfirm();
            }
        });
        btnDisagree.setOnClickListener(v -> {
            if (getOwnerActivity() != null) {
                getOwnerActivity().finish();
            }
        });
    }

    public void setOnResultListener(AgreementResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void show() {
        super.show();
    }

    @SuppressLint("CheckResult")
    private void checkPermissionAndConfirm() {
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) getOwnerActivity());
        // RxPermissions emits one boolean for the whole group, true only when every permission in
        // phoneStatePermissions is granted; stream errors are only printed.
        rxPermissions.request(AppConstants.phoneStatePermissions)
                .subscribe(granted -> {
                    // On denial, a tip explains one missing permission, checking storage first and
                    // then READ_PHONE_STATE; if both are held, no tip appears and the dialog stays
                    // open.
                    if (granted) {
                        // All requested permissions are granted
                        if (resultListener != null) {
                            resultListener.onAgree(AgreementDialog.this);
                        }
                    } else {
                        // At least one permission is denied
                        if (!PermissionUtils.hasPermissions(getContext(), AppConstants.storagePermissions)) {
                            showPermissionTip(R.string.before_apply_storage_permission_when_startup);
                        } else if (!PermissionUtils.hasPermissions(getContext(), Manifest.permission.READ_PHONE_STATE)) {
                            showPermissionTip(R.string.before_apply_read_phone_permission_when_startup);
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Turns the first occurrence of the user_privacy string into an underlined link that opens
     * WebActivity on ServerUrls.pocUrlThree; if the string is absent, the text comes back as a
     * plain SpannableString.
     */
    private SpannableString linkAgreementText(String text) {
        String splitText = UIUtils.getString(R.string.user_privacy);
        SpannableString spannableString = new SpannableString(text);
        int start = text.indexOf(splitText, 0);
        // Only the first occurrence is linked. For example, a match at 9 with length 4 spans 9
        // to 13.
        if (start >= 0) {
            int end = start + splitText.length();
            // Normal and pressed text both use color_primary and both backgrounds are 0, so
            // pressing the link does not change how it looks.
            spannableString.setSpan(new QMUITouchableSpan(
                            UIUtils.getColor(R.color.color_primary),
                            UIUtils.getColor(R.color.color_primary), 0, 0) {
                                @Override
                                public void onSpanClick(View widget) {
                                    WebActivity.start(getOwnerActivity(), ServerUrls.pocUrlThree);
                                }
                            }
                    , start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), start, end, 0);
        }
        return spannableString;
    }

    /**
     * Slides the content down by its own height while fading it from opaque to transparent over
     * 200 ms, with deceleration.
     */
    private void dismissWithAnimation() {
        if (contentView == null) {
            return;
        }
        TranslateAnimation moveDownAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1f, 0f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(moveDownAnimation);
        animationSet.addAnimation(fadeOutAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(200);
        // Fill-after keeps the view moved and transparent after the last frame, so it does not
        // jump back before the posted dismissal runs.
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                dismissing = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissing = false;
                // Posting runs the real dismissal after the animation callback returns; any
                // exception it throws is printed instead of reaching the caller.
                contentView.post(() -> {
                    try {
                        AgreementDialog.super.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(animationSet);
    }

    /**
     * Offers a cancel button that only closes the tip, and a settings button that closes it and
     * opens the app settings screen from the owner activity.
     */
    private void showPermissionTip(int stringResId) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.permission_apply)
                .setMessage(stringResId)
                .setNegativeButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.go_to_setting, (dialog, which) -> {
                    dialog.dismiss();
                    if (getOwnerActivity() != null) {
                        getOwnerActivity().startActivity(PermissionUtils.getAppSettingsIntent());
                    }
                }).show();
    }

    /**
     * Called only after the box is ticked and all permissions are granted; it gets this dialog,
     * and the agree path never dismisses it, so the listener must.
     */
    public interface AgreementResultListener {
        void onAgree(Dialog dialog);
    }
}
