/*
 * Draws a received voice message bubble in the chat list. It can show a time header, shows the
 * cached user's avatar, and sizes the bubble from the audio byte length. It picks a static or
 * animated speaker icon from the item's audio state. Taps on the avatar and, in states 1 and 2, on
 * the bubble are registered as child clicks; the fragment is used only to scope avatar image
 * loading.
 */
package com.zaldemex.beebird.ui.talk.adapter.provider;

import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.util.DateUtils;
import com.zaldemex.beebird.ui.talk.TalkMessagesFragment;
import com.zaldemex.beebird.ui.talk.entity.TalkMessagesAdapterMultipleEntity;

public class AudioMessageProvider extends BaseItemProvider<TalkMessagesAdapterMultipleEntity, BaseViewHolder> {
    private TalkMessagesFragment fragment;

    public AudioMessageProvider(TalkMessagesFragment fragment) {
        this.fragment = fragment;
    }

    // 按每秒1920字节的音频数据换算时长（秒），最少1秒，最多60秒
    private int calcDurationUnit(int mediaDataLen) {
        // Any length under one second's worth of bytes, including zero or negative, returns 1
        // before the division runs.
        int mediaDataLenOneSecond = 1920;
        if (mediaDataLen < mediaDataLenOneSecond) {
            return 1;
        }
        // Rounds up partial seconds: 5000 bytes gives 5000 / 1920 ≈ 2.6, so 3 seconds.
        int duration = (int) Math.ceil(mediaDataLen * 1.0 / mediaDataLenOneSecond);

        if (duration > 60) {
            return 60;
        }

        return duration;
    }

    @Override
    public void convert(BaseViewHolder helper, TalkMessagesAdapterMultipleEntity item, int position) {
        TextView tv_currenttime = helper.getView(R.id.tv_currenttime);
        // The time header shows for the first row. On later rows it shows only when this message
        // is more than five minutes after the one above it. The message times are compared as
        // milliseconds.
        if (position > 0) {
            TalkMessagesAdapterMultipleEntity lastItem = mData.get(position - 1);
            if ((item.getMsgTime() - lastItem.getMsgTime()) > 5 * 60 * 1000) {
                tv_currenttime.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_currenttime, DateUtils.formatChatTime(item.getMsgTime()));
            } else {
                tv_currenttime.setVisibility(View.GONE);
            }
        } else {
            tv_currenttime.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_currenttime, DateUtils.formatChatTime(item.getMsgTime()));
        }

        // Avatar loading is skipped when no user is cached, and the image view then keeps whatever
        // it showed before.
        if (UserCache.getUserInfo() != null) {
            ImageLoader.loadAvatar(fragment, (ImageView) helper.getView(R.id.iv_avatar),
                    Uri.parse(UserCache.getUserInfo().getAvatar()));
        }

        helper.addOnClickListener(R.id.iv_avatar);

        View layout_audio = helper.getView(R.id.layout_audio);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout_audio.getLayoutParams();
        // States 1 and 2 size the bubble from the computed duration and show the length text.
        // State 3 uses a fixed 70 dp bubble with no text. Any other state leaves the recycled
        // view's width and text unchanged.
        if (item.getAudioState() == 1 || item.getAudioState() == 2) {
            int duration = calcDurationUnit(item.getHistoryEntity().getAudioMediaDataLen());
            helper.setText(R.id.tv_length, UIUtils.getString(R.string.talk_message_duration, duration));
            // For example, a 12-second clip maps to 120 dp, which is then converted to pixels.
            params.width = UIUtils.dp2px(getBubbleWidth(duration));
            layout_audio.setLayoutParams(params);
        } else if (item.getAudioState() == 3) {
            params.width = UIUtils.dp2px(70);
            layout_audio.setLayoutParams(params);
            helper.setText(R.id.tv_length, null);
        }

        ImageView iv_audio = helper.getView(R.id.iv_audio);
        if (item.getAudioState() == 1) {
            helper.addOnClickListener(R.id.layout_audio);
            // Recycled views may still hold a running animation from another row, so it is stopped
            // before the drawable is replaced.
            if (iv_audio.getDrawable() instanceof AnimationDrawable) {
                if (((AnimationDrawable) iv_audio.getDrawable()).isRunning()) {
                    ((AnimationDrawable) iv_audio.getDrawable()).stop();
                }
            }
            iv_audio.setImageDrawable(UIUtils.getDrawable(R.drawable.audio_chat_receiver_three));
        } else if (item.getAudioState() == 2) {
            helper.addOnClickListener(R.id.layout_audio);
            if (iv_audio.getDrawable() instanceof AnimationDrawable) {
                if (((AnimationDrawable) iv_audio.getDrawable()).isRunning()) {
                    ((AnimationDrawable) iv_audio.getDrawable()).stop();
                }
            }
            iv_audio.setImageDrawable(UIUtils.getDrawable(R.drawable.anim_chat_receiver_audio_play));
            ((AnimationDrawable) iv_audio.getDrawable()).start();
        } else if (item.getAudioState() == 3) {
            // State 3 registers no click listener on the bubble, so taps on it are not reported
            // while the animation runs.
            iv_audio.setImageDrawable(UIUtils.getDrawable(R.drawable.anim_chat_receiver_audio_play));
            ((AnimationDrawable) iv_audio.getDrawable()).start();
        }
    }

    /**
     * Maps seconds to a bubble width in dp by step: up to 3 gives 70, up to 5 gives 80, up to 10
     * gives 100, up to 15 gives 120, up to 20 gives 140, and anything longer gives 150.
     */
    private int getBubbleWidth(int duration) {
        int rst = 0;
        if (duration <= 3) {
            rst = 70;
        } else if (duration <= 5) {
            rst = 80;
        } else if (duration <= 10) {
            rst = 100;
        } else if (duration <= 15) {
            rst = 120;
        } else if (duration <= 20) {
            rst = 140;
        } else {
            rst = 150;
        }
        return rst;
    }

    @Override
    public int viewType() {
        return 102;
    }

    @Override
    public int layout() {
        return R.layout.item_talk_messages_receiver_audio;
    }
}
