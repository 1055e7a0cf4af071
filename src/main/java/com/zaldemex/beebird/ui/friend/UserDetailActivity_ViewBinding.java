/*
 * Connects UserDetailActivity's bound view fields and its onClick handler to the views of the
 * inflated layout. The constructor finds each required view by id and casts it to the field's
 * type. For the three clickable views (alias row, phone row, bottom button) it also keeps a
 * reference and attaches a debounced listener that forwards to target.onClick. unbind undoes all
 * of this and may run only once per binding.
 */
package com.zaldemex.beebird.ui.friend;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class UserDetailActivity_ViewBinding implements Unbinder {
  private UserDetailActivity target;

  private View viewSetFriendAlias;

  private View viewPhoneCall;

  private View viewBtnBottom;

  @UiThread
  public UserDetailActivity_ViewBinding(final UserDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field if the id is absent from the layout or the
    // view has the wrong type.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
    target.ivFriendAvatar = Utils.findRequiredViewAsType(source, R.id.iv_friend_avatar, "field 'ivFriendAvatar'", QMUIRadiusImageView.class);
    target.ivIsDevice = Utils.findRequiredViewAsType(source, R.id.iv_is_device, "field 'ivIsDevice'", ImageView.class);
    target.tvFriendName1 = Utils.findRequiredViewAsType(source, R.id.tv_friend_name_1, "field 'tvFriendName1'", TextView.class);
    target.tvFriendName2 = Utils.findRequiredViewAsType(source, R.id.tv_friend_name_2, "field 'tvFriendName2'", TextView.class);
    target.tvFriendName3 = Utils.findRequiredViewAsType(source, R.id.tv_friend_name_3, "field 'tvFriendName3'", TextView.class);
    target.tvFriendId = Utils.findRequiredViewAsType(source, R.id.tv_friend_id, "field 'tvFriendId'", TextView.class);
    target.llAliasAndPhone = Utils.findRequiredViewAsType(source, R.id.ll_alias_and_phone, "field 'llAliasAndPhone'", LinearLayout.class);
    // Clickable views are found once as a plain View, so the same instance is cast into the field,
    // given the listener and kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_set_friend_alias, "field 'llSetFriendAlias' and method 'onClick'");
    target.llSetFriendAlias = Utils.castView(view, R.id.ll_set_friend_alias, "field 'llSetFriendAlias'", LinearLayout.class);
    viewSetFriendAlias = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, which keeps a double tap from opening
    // two dialogs or sending two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutPhoneCall = Utils.findRequiredViewAsType(source, R.id.layout_phone_call, "field 'layoutPhoneCall'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_phone_call, "field 'llPhoneCall' and method 'onClick'");
    target.llPhoneCall = Utils.castView(view, R.id.ll_phone_call, "field 'llPhoneCall'", LinearLayout.class);
    viewPhoneCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvFriendPhone = Utils.findRequiredViewAsType(source, R.id.tv_friend_phone, "field 'tvFriendPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_bottom, "field 'btnBottom' and method 'onClick'");
    target.btnBottom = Utils.castView(view, R.id.btn_bottom, "field 'btnBottom'", TextView.class);
    viewBtnBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDetailActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from keeping views from its layout.
    target.mTopbar = null;
    target.ivFriendAvatar = null;
    target.ivIsDevice = null;
    target.tvFriendName1 = null;
    target.tvFriendName2 = null;
    target.tvFriendName3 = null;
    target.tvFriendId = null;
    target.llAliasAndPhone = null;
    target.llSetFriendAlias = null;
    target.layoutPhoneCall = null;
    target.llPhoneCall = null;
    target.tvFriendPhone = null;
    target.btnBottom = null;

    // Removing the listeners breaks the link from each view back to the activity through the
    // anonymous listener.
    viewSetFriendAlias.setOnClickListener(null);
    viewSetFriendAlias = null;
    viewPhoneCall.setOnClickListener(null);
    viewPhoneCall = null;
    viewBtnBottom.setOnClickListener(null);
    viewBtnBottom = null;
  }
}
