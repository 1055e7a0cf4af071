/*
 * Shows a QR code for either a user or a group, chosen by the integer action in the fragment's
 * arguments: 1 for a user, 2 or 3 for a group. newInstance packs the action and entities into a
 * Bundle, parseArguments reads them back, and initViews fills the header (avatar, name, id,
 * prompt) from them. onLazyInit asks the server for the code's scheme string, which is encoded
 * into a bitmap and shown with the matching avatar over its centre. The top bar's right button
 * offers to save the centre card's drawing as a JPEG on external storage.
 */
package com.zaldemex.beebird.ui.qr;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.dialog.list.BottomSheetListBuilder;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.widget.AvatarLoader;
import com.zaldemex.beebird.ui.widget.NineGridImageView;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.DB.entity.UserEntity;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import io.reactivex.Observable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class QrShowFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @BindView(R.id.iv_user_avatar)
    QMUIRadiusImageView ivUserAvatar;

    @BindView(R.id.iv_group_avatar)
    NineGridImageView ivGroupAvatar;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_id)
    TextView tvId;

    @BindView(R.id.tv_bottom_prompt)
    TextView tvBottomPrompt;

    @BindView(R.id.layout_center_shadow)
    QMUILinearLayout rlCenterShadow;

    @BindView(R.id.iv_qr)
    ImageView ivQr;

    @BindView(R.id.layout_center_avatar)
    FrameLayout layoutCenterAvatar;

    @BindView(R.id.iv_user_avatar_center)
    QMUIRadiusImageView ivUserAvatarCenter;

    @BindView(R.id.iv_center_group_avatar)
    NineGridImageView ivCenterGroupAvatar;

    /**
     * Selects which entity is shown and how the code is requested; any value other than 1, 2 or 3
     * leaves the header unfilled and requests nothing.
     */
    private int action;

    private UserEntity userEntity;
    private GroupEntity groupEntity;
    private BindDeviceEntity bindDeviceEntity;

    /**
     * Shared by the header grid and the centre grid in showQrBitmap, so both show the same
     * avatars; it is created only in the group branch of initViews.
     */
    private AvatarLoader groupAvatarAdapter;
    /**
     * At most nine member avatar URLs, filled in initViews and reused by showQrBitmap.
     */
    private String[] memberAvatars;

    protected final String logTag = QrShowFragment.class.getSimpleName();

    /**
     * Passes no bound device, which suits actions 1 and 2; with action 3 onLazyInit needs the
     * device and requests nothing without it.
     */
    public static BaseFragment newInstance(int action, UserEntity userEntity, GroupEntity groupEntity) {
        return newInstance(action, userEntity, groupEntity, null);
    }

    /**
     * Entities travel as Parcelables in the arguments bundle, and any of them may be null; each
     * later use checks for null first.
     */
    public static BaseFragment newInstance(int action, UserEntity userEntity, GroupEntity groupEntity, BindDeviceEntity bindDeviceEntity) {
        QrShowFragment fragment = new QrShowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_action", action);
        bundle.putParcelable("key_user_entity", userEntity);
        bundle.putParcelable("key_group_entity", groupEntity);
        bundle.putParcelable("key_bind_device_entity", bindDeviceEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qr_show;
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        // With a null bundle, action stays 0 and the entities stay null, so neither initViews nor
        // onLazyInit does anything for them.
        if (bundle != null) {
            action = bundle.getInt("key_action");
            userEntity = bundle.getParcelable("key_user_entity");
            groupEntity = bundle.getParcelable("key_group_entity");
            bindDeviceEntity = bundle.getParcelable("key_bind_device_entity");
        }
    }

    @Override
    protected void initViews(View rootView) {
        topbar.setBottomDividerAlpha(255);
        topbar.setBackgroundColor(UIUtils.getColor(R.color.white));

        topbar.addLeftImageButton(R.drawable.ic_back_left, QMUIViewHelper.generateViewId()).setOnClickListener(v -> pop());
        topbar.addRightImageButton(R.drawable.ic_right_icon_in_topbar, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> {
                    showSaveOptions();
                });

        // Corner radius 10dp and shadow elevation 15dp at 0.4 alpha for the card that
        // saveQrCodeImage later captures.
        rlCenterShadow.setRadiusAndShadow(UIUtils.dp2px(10.0F),
                UIUtils.dp2px(15.0F),
                0.4F);

        // action 1: user QR code; 2 and 3: group QR code
        switch (action) {
            case 1:
                if (userEntity != null) {
                    // User type 0 picks the bird title and prompt; any other type picks the owner
                    // wording.
                    topbar.setTitle(userEntity.getUserType() == 0
                            ? R.string.qr_title_show_bird
                            : R.string.qr_title_show_bird_owner);

                    ivUserAvatar.setVisibility(View.VISIBLE);
                    ivGroupAvatar.setVisibility(View.GONE);

                    ImageLoader.loadAvatar(this, ivUserAvatar, Uri.parse(userEntity.getAvatar()));

                    tvName.setText(userEntity.getNickname());
                    tvId.setText(UIUtils.getString(R.string.id_formatter, userEntity.getUserId()));
                    tvBottomPrompt.setText(UIUtils.getString(
                            userEntity.getUserType() == 0
                                    ? R.string.qr_show_bird_prompt
                                    : R.string.qr_show_bird_owner_prompt));
                }
                break;
            case 2:
            case 3:
                if (groupEntity != null) {
                    topbar.setTitle(R.string.qr_title_show_group);

                    ivUserAvatar.setVisibility(View.GONE);
                    ivGroupAvatar.setVisibility(View.VISIBLE);

                    groupAvatarAdapter = new AvatarLoader(this);

                    List<GroupMemberEntity> memberInfos = groupEntity.getMemberInfos();
                    // The grid takes at most nine images: 12 members give an array of 9, 4 members
                    // give 4, and an empty member list gives an empty array.
                    memberAvatars = new String[memberInfos.size() > 9 ? 9 : memberInfos.size()];
                    for (int i = 0; i < memberAvatars.length; i++) {
                        memberAvatars[i] = memberInfos.get(i).getAvatar();
                    }

                    ivGroupAvatar.setAdapter(groupAvatarAdapter);
                    ivGroupAvatar.setImagesData(memberAvatars);

                    tvName.setText(groupEntity.getDisplayGroupName());
                    tvId.setText(UIUtils.getString(R.string.group_id_formatter, groupEntity.getGroupId()));
                    tvBottomPrompt.setText(UIUtils.getString(R.string.qr_show_group_prompt));
                }
                break;
        }
    }

    @Override
    protected void onLazyInit() {
        // The actions differ in the last argument. Action 1 passes the user's own id, action 2 the
        // logged-in account, and action 3 the bound device's user id. Actions 2 and 3 both request
        // a group code of type 2.
        switch (action) {
            case 1:
                if (userEntity != null) {
                    fetchQrCode(userEntity.getUserId(), 1, userEntity.getUserId());
                }
                break;
            case 2:
                if (groupEntity != null) {
                    fetchQrCode(groupEntity.getGroupId(), 2, UserCache.getAccount());
                }
                break;
            case 3:
                // Action 3 needs both the group and the bound device, because the device supplies
                // the user id.
                if (groupEntity != null && bindDeviceEntity != null) {
                    fetchQrCode(groupEntity.getGroupId(), 2, bindDeviceEntity.getUserId());
                }
                break;
        }
    }

    // entityType: 1 for a user, 2 for a group
    @SuppressLint("CheckResult")
    private void fetchQrCode(long entityId, int entityType, long userId) {
        // The account and the constant 1 come before the entity fields. The loading tip appears on
        // subscription and is dismissed on both success and failure before anything else is shown.
        ApiProvider.getService().getQrCode(UserCache.getAccount(),
                1,
                entityId,
                entityType,
                userId)
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .doOnSubscribe(disposable -> {
                    showLoadingTip(false, UIUtils.getString(R.string.in_connecting));
                })
                .subscribe(qrCodeGetEntity -> {
                    Logger.d(logTag, "getQRCode Success");

                    dismissTip();

                    // The response's scheme string is the text that gets encoded into the QR
                    // image.
                    encodeAndShow(qrCodeGetEntity.getScheme());
                }, throwable -> {
                    Logger.e(logTag, "getQRCode error:" + throwable.getMessage());

                    dismissTip();
                    showFailTip(false, UIUtils.getString(R.string.tip_qr_code_get_fail));
                });
    }

    @SuppressLint("CheckResult")
    private void encodeAndShow(String scheme) {
        // defer postpones encoding until subscription, so the work runs on the scheduler that
        // applySchedulers sets. Observable.just alone would encode on the calling thread while the
        // chain is being built.
        Observable.defer(() -> Observable.just(encodeQrBitmap(scheme)))
                .compose(Transformer.applySchedulers())
                .subscribe(this::showQrBitmap, throwable -> {
                    // ignore
                });
    }

    private Bitmap encodeQrBitmap(String scheme) {
        // The bitmap is 235dp square converted to pixels, e.g. 705px at a density of 3.
        int size = UIUtils.dp2px(235.0F);
        return QRCodeEncoder.syncEncodeQRCode(scheme, size);
    }

    /**
     * Runs only when encoding succeeds, so the centre avatar layer stays hidden until a code image
     * exists.
     */
    private void showQrBitmap(Bitmap bitmap) {
        ivQr.setImageBitmap(bitmap);

        layoutCenterAvatar.setVisibility(View.VISIBLE);

        switch (action) {
            case 1:
                if (userEntity != null) {
                    ivUserAvatarCenter.setVisibility(View.VISIBLE);
                    ivCenterGroupAvatar.setVisibility(View.GONE);

                    ImageLoader.loadAvatar(this, ivUserAvatarCenter, Uri.parse(userEntity.getAvatar()));
                }
                break;
            case 2:
            case 3:
                if (groupEntity != null) {
                    ivUserAvatarCenter.setVisibility(View.GONE);
                    ivCenterGroupAvatar.setVisibility(View.VISIBLE);

                    // Reuses the adapter and avatar array built in initViews, so the centre grid
                    // matches the header grid.
                    ivCenterGroupAvatar.setAdapter(groupAvatarAdapter);
                    ivCenterGroupAvatar.setImagesData(memberAvatars);
                }
                break;
        }
    }

    /**
     * Only position 0 (save) acts; tapping cancel at position 1 just dismisses the sheet.
     */
    private void showSaveOptions() {
        String[] itemArray = new String[]{
                UIUtils.getString(R.string.save_to_phone),
                UIUtils.getString(R.string.cancel)
        };
        BottomSheetListBuilder builder = new BottomSheetListBuilder(getContext());
        builder.setShowCheck(true);

        builder.setOnItemClickListener((dialog, itemView, position, tag) -> {
            dialog.dismiss();
            switch (position) {
                case 0:
                    saveQrCodeImage();
                    break;
            }
        });

        for (String itemText : itemArray) {
            builder.addItem(itemText);
        }

        builder.create(R.style.BottomSheetList).show();
    }

    private void saveQrCodeImage() {
        // Captures everything rlCenterShadow currently draws, the QR image and centre avatar
        // included, through the view's drawing cache; the finally block destroys the cache after
        // writing.
        rlCenterShadow.setDrawingCacheEnabled(true);
        rlCenterShadow.buildDrawingCache();
        Bitmap bitmap = rlCenterShadow.getDrawingCache();
        // A null cache skips saving and shows no message.
        if (bitmap != null) {
            String dstPath = Environment.getExternalStorageDirectory()
                    + File.separator
                    + "BeeBird";

            File dst = new File(dstPath);
            if (!dst.exists()) {
                dst.mkdirs();
            }

            // A millisecond timestamp keeps each name distinct, giving names of the form
            // qr_code_<millis>.jpg.
            String filename = "qr_code_" + System.currentTimeMillis() + ".jpg";
            File file = new File(dst, filename);
            BufferedOutputStream bos = null;
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                bos = new BufferedOutputStream(new FileOutputStream(file));
                // JPEG at quality 90, written through the buffer and flushed and closed in
                // finally.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            } catch (IOException e) {
                e.printStackTrace();
                // Returning on failure skips the media scan and the success toast.
                return;
            } finally {
                try {
                    if (bos != null) {
                        bos.flush();
                        bos.close();
                    }
                    rlCenterShadow.destroyDrawingCache();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }

            // Tells the media scanner about the new file so gallery apps can list it; this and the
            // toast run only after the write and close succeeded.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            getBaseActivity().sendBroadcast(intent);

            UIUtils.toast(R.string.save_to_phone_success);
        }
    }
}
