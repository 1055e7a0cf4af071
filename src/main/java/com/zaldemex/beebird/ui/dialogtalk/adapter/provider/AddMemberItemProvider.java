/*
 * Supplies the add-button cell of the member grid. It uses a fixed layout with nothing to bind.
 * Its click goes to the activity together with TYPE_OPERATE_ADD, so the activity can tell it apart
 * from a member click.
 */
package com.zaldemex.beebird.ui.dialogtalk.adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.dialogtalk.DialogTalkActivity;
import com.zaldemex.beebird.ui.dialogtalk.entity.DialogMemberAdapterMultipleEntity;

/**
 * @Description: 添加按钮成员提供者
 */
public class AddMemberItemProvider
        extends BaseItemProvider<DialogMemberAdapterMultipleEntity, BaseViewHolder> {

    private DialogTalkActivity activity;

    public AddMemberItemProvider(DialogTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public int viewType() {
        return DialogMemberAdapterMultipleEntity.TYPE_OPERATE_ADD;
    }

    @Override
    public int layout() {
        return R.layout.item_dialog_member_add;
    }

    @Override
    public void convert(BaseViewHolder helper, DialogMemberAdapterMultipleEntity item, int position) {
    }

    @Override
    public void onClick(BaseViewHolder helper, DialogMemberAdapterMultipleEntity data, int position) {
        // viewType() is passed as the third argument, so the activity receives 1102 for this cell.
        activity.onMemberItemClick(data, position, viewType());
    }

}
