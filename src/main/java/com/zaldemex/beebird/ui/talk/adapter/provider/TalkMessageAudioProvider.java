/*
 * Binds an audio message row of type 101 for another member. It shows a time label when the gap
 * from the previous row is large, the sender's avatar, badge and nickname, a bubble sized by clip
 * length, and a play icon driven by the entity's audio state. Online senders get a color avatar
 * and the normal bubble background; others get a grayscale avatar and the off background. The
 * avatar and the bubble are added as child click targets, which the messages fragment turns into a
 * detail page or a playback toggle.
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
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.talk.TalkMessagesFragment;
import com.zaldemex.beebird.ui.talk.entity.TalkMessagesAdapterMultipleEntity;
import com.zaldemex.beebird.util.DateUtils;

public class TalkMessageAudioProvider extends BaseItemProvider<TalkMessagesAdapterMultipleEntity, BaseViewHolder> {
    private TalkMessagesFragment fragment;

    public TalkMessageAudioProvider(TalkMessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int viewType() {
        return 101;
    }

    @Override
    public int layout() {
        return R.layout.item_talk_message_audio;
    }

    @Override
    public void convert(BaseViewHolder helper, TalkMessagesAdapterMultipleEntity data, int position) {
        // Both the history member and its member record are read throughout the rest of the
        // method, so if either is missing, binding ends here with nothing set.
        if (null == data.getHisMember() || null == data.getHisMember().getMember()) {
            return;
        }
        TextView tvMessageTime = helper.getView(R.id.tv_message_time);
        // The time is shown when the gap to the previous data entry is more than 300000 in
        // getMsgTime units. For example, times 1000000 and 1400000 differ by 400000, so the label
        // appears, while a gap of exactly 300000 hides it. The first row always shows it.
        if (position > 0) {
            TalkMessagesAdapterMultipleEntity pre = mData.get(position - 1);
            if (data.getMsgTime() - pre.getMsgTime() > 300000) {
                tvMessageTime.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_message_time, DateUtils.formatChatTime(data.getMsgTime()));
            } else {
                tvMessageTime.setVisibility(View.GONE);
            }
        } else {
            tvMessageTime.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_message_time, DateUtils.formatChatTime(data.getMsgTime()));
        }
        if (data.getHisMember().isOnline()) {
            ImageLoader.loadAvatar(fragment, helper.getView(R.id.iv_avatar), Uri.parse(data.getHisMember().getMember().getAvatar()));
        } else {
            ImageLoader.loadGrayscaleAvatar(fragment, helper.getView(R.id.iv_avatar), Uri.parse(data.getHisMember().getMember().getAvatar()));
        }
        helper.setGone(R.id.tv_created, data.getHisMember().getMember().getUserType() == 1);
        helper.setText(R.id.tv_nickname, data.getHisMember().getMember().getDisplayNickname());
        helper.setBackgroundRes(R.id.iv_audio_message_bg, data.getHisMember().isOnline() ? R.drawable.tim_chat_from_bubble : R.drawable.tim_chat_from_bubble_off);
        // Adds the avatar as a child click target, so the fragment's item-child listener can open
        // the sender's details.
        helper.addOnClickListener(R.id.iv_avatar);
        // States 1 and 2 show the clip length and size the bubble from it. State 3 clears the
        // duration text and sets the bubble's layout width field to 70 dp.
        if (data.getAudioState() == 1 || data.getAudioState() == 2) {
            int seconds = toAudioSeconds(data.getHistoryEntity().getAudioMediaDataLen());
            helper.setText(R.id.tv_audio_duration, UIUtils.getString(R.string.labe_audio_duration, seconds));
            View v = helper.getView(R.id.fl_audio_message);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
            // The width is getBubbleWidth converted to pixels. For example, 8 seconds gives 100
            // dp.
            layoutParams.width = UIUtils.dp2px(getBubbleWidth(seconds));
            v.setLayoutParams(layoutParams);
        } else if (data.getAudioState() == 3) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helper.getView(R.id.fl_audio_message).getLayoutParams();
            layoutParams.width = UIUtils.dp2px(70);
            helper.setText(R.id.tv_audio_duration, null);
        }
        ImageView ivPlayAudio = helper.getView(R.id.iv_play_audio);
        // Only states 1 and 2 add the bubble as a click target here. Every state replaces the icon
        // drawable.
        if (data.getAudioState() == 1) {
            helper.addOnClickListener(R.id.fl_audio_message);
            // A recycled holder can still be running the animation from an earlier row, so it is
            // stopped before the static icon replaces it.
            if (ivPlayAudio.getDrawable() instanceof AnimationDrawable && ((AnimationDrawable) ivPlayAudio.getDrawable()).isRunning()) {
                ((AnimationDrawable) ivPlayAudio.getDrawable()).stop();
            }
            ivPlayAudio.setImageDrawable(UIUtils.getDrawable(R.drawable.ic_audio));
        } else if (data.getAudioState() == 2) {
            helper.addOnClickListener(R.id.fl_audio_message);
            if (ivPlayAudio.getDrawable() instanceof AnimationDrawable && ((AnimationDrawable) ivPlayAudio.getDrawable()).isRunning()) {
                ((AnimationDrawable) ivPlayAudio.getDrawable()).stop();
            }
            // The cast requires ic_audio_checked to be an AnimationDrawable. State 3 below relies
            // on the same cast.
            ivPlayAudio.setImageDrawable(UIUtils.getDrawable(R.drawable.ic_audio_checked));
            ((AnimationDrawable) ivPlayAudio.getDrawable()).start();
        } else if (data.getAudioState() == 3) {
            ivPlayAudio.setImageDrawable(UIUtils.getDrawable(R.drawable.ic_audio_checked));
            ((AnimationDrawable) ivPlayAudio.getDrawable()).start();
        }
    }

    /**
     * A step function over clip seconds. For example, 12 seconds falls in the band from 11 to 15
     * and gives 120 dp, and every clip over 20 seconds shares the 150 dp cap.
     */
    private int getBubbleWidth(int seconds) {
        if (seconds <= 3) {
            return 70;
        } else if (seconds <= 5) {
            return 80;
        } else if (seconds <= 10) {
            return 100;
        } else if (seconds <= 15) {
            return 120;
        } else if (seconds <= 20) {
            return 140;
        } else {
            return 150;
        }
    }

    /**
     * Divides the length by 1920, rounds up and clamps the result to 1 to 60. So 1000 gives 1,
     * 1920 gives 1, 5000 gives ceil(2.60) = 3, and 200000 gives 105, which is capped to 60.
     * Multiplying by 1.0 forces floating division; integer division would truncate 5000/1920 to 2
     * before ceil.
     */
    private int toAudioSeconds(int dataLen) {
        if (dataLen < 1920) {
            return 1;
        } else {
            int seconds = (int) Math.ceil((dataLen * 1.0) / 1920);
            return seconds > 60 ? 60 : seconds;
        }
    }
}
