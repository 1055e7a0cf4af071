/*
 * Binds one bound-device row in a checkable contact list and passes taps on that row to the
 * hosting fragment. convert reads the adapter's shared list (mData) to decide whether the row
 * divider shows. It fills the avatar, name and user id from the BindDeviceEntity and copies the
 * item's enable and check flags onto the selection marker. onClick does no selection itself: it
 * hands the row to MemberAddFragment or SosContactAddFragment, along with the selectable flag
 * given at construction.
 */
package com.zaldemex.beebird.ui.group.adapter.provider;

import android.net.Uri;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.beebird.ui.SosContactAddFragment;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.group.MemberAddFragment;
import com.zaldemex.beebird.ui.group.entity.CheckableAdapterEntity;

public class BindDeviceCheckableProvider<F extends BaseFragment> extends BaseItemProvider<CheckableAdapterEntity, BaseViewHolder> {
    private F fragment;
    /**
     * Only handed on to the fragment callback in onClick; convert never reads it.
     */
    private boolean selectable;

    public BindDeviceCheckableProvider(F fragment, boolean selectable) {
        this.fragment = fragment;
        this.selectable = selectable;
    }

    @Override
    public int viewType() {
        // Must differ from the other providers in the same adapter: 100 is the text header and 300
        // the user row.
        return 200;
    }

    @Override
    public int layout() {
        return R.layout.item_checkable_contact;
    }

    @Override
    public void convert(BaseViewHolder helper, CheckableAdapterEntity item, int position) {
        // Rows whose payload is not a device are left as bound before, so a recycled view keeps
        // its old content.
        if (!(item.data instanceof BindDeviceEntity)) {
            return;
        }
        // The divider is hidden on the last row and on any row followed by a String header row, so
        // each section ends without a line. In [header, device, device, header, device], only
        // index 1 shows it.
        if (position == mData.size() - 1) {
            helper.setGone(R.id.divider_line, false);
        } else {
            if (mData.get(position + 1).data instanceof String) {
                helper.setGone(R.id.divider_line, false);
            } else {
                helper.setGone(R.id.divider_line, true);
            }
        }
        BindDeviceEntity deviceEntity = (BindDeviceEntity) item.data;
        ImageLoader.loadAvatar(fragment, (ImageView) helper.getView(R.id.iv_contact_avatar), Uri.parse(deviceEntity.getDeviceAvatar()));
        helper.setText(R.id.tv_nick_name, deviceEntity.getDeviceName());
        helper.setText(R.id.tv_account, String.valueOf(deviceEntity.getUserId()));
        // selector contact
        if (item.isEnable()) {
            helper.getView(R.id.tv_selected).setEnabled(true);
            helper.getView(R.id.tv_selected).setSelected(item.isCheck());
        } else {
            helper.getView(R.id.tv_selected).setEnabled(false);
        }
        // Device rows always show the owner badge, while user rows always hide it.
        helper.setGone(R.id.img_owner_badge, true);
    }

    @Override
    public void onClick(BaseViewHolder helper, CheckableAdapterEntity data, int position) {
        // A fragment of any other type gets no callback, so the tap does nothing.
        if (fragment instanceof MemberAddFragment) {
            ((MemberAddFragment) fragment).bindItem(helper, data, position, selectable);
        } else if (fragment instanceof SosContactAddFragment) {
            ((SosContactAddFragment) fragment).onItemChecked(helper, data, position, selectable);
        }
    }
}
