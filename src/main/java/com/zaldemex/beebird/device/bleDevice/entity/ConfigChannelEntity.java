/*
 * Holds one channel of a radio configuration: its sequence number, its type (custom or preset), an
 * optional name, its receive and send frequencies, and a tone type and index for each direction.
 * The display getters turn these raw integers into text. They divide frequencies by one million
 * and look tone names up in ToneTable.toneNames, by type and then by index. The object is passed
 * between Android components as a Parcelable, so the parcel constructor must read fields in
 * exactly the order writeToParcel writes them. Sorting puts preset channels before custom ones,
 * while equality and hashing look only at the sequence number.
 */
package com.zaldemex.beebird.device.bleDevice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.tone.ToneTable;

import java.util.Locale;

/**
 * 这个表代表一个配置中的一个频道
 */
public class ConfigChannelEntity implements Parcelable, Comparable<ConfigChannelEntity>{

    // 定制频道
    public static final int CHANNEL_TYPE_CUSTOM = 1;
    // 预设信道
    public static final int CHANNEL_TYPE_PRESET = 2;

    // A306 缓存的频道数量
    public static final int CUSTOM_CHANNEL_COUNT_OF_A306 = 20;
    // A308 与 A306 的预设信道数量
    public static final int PRESET_CHANNEL_COUNT_OF_A308_A306 = 20;
    // A308 缓存的频道数量
    public static final int CUSTOM_CHANNEL_COUNT_OF_A308 = 80;
    // A108 缓存的频道数量
    public static final int CUSTOM_CHANNEL_COUNT_OF_A108 = 16;

    /**
     *  主键
     */
    private Long id = null;

    // 配置 主键
    private Long configId;

    // 频道编号
    private int channelSeq;

    // 接收频率
    private int receiveFreq;
    // 发送频率
    private int sendFreq;

    // 接收亚音类型
    private int receiveToneType;
    // 接收亚音
    private int receiveToneValue;

    // 发送亚音类型
    private int sendToneType;
    // 发送亚音
    private int sendToneValue;

    // 频道类型，定制频道和预设信道
    private int channelType;

    // 频道名称，真正的名称
    private String channelName;

    // 无参构造器
    public ConfigChannelEntity() {
    }

    /**
     * Arguments follow the parcel layout, with type and name before frequencies and tones; receive
     * and send values are all plain ints, so swapped arguments compile without error.
     */
    public ConfigChannelEntity(Long id, Long configId, int channelSeq, int channelType, String channelName,
                               int receiveFreq, int sendFreq, int receiveToneType, int receiveToneValue,
                               int sendToneType, int sendToneValue) {
        this.id = id;
        this.configId = configId;
        this.channelSeq = channelSeq;
        this.channelType = channelType;
        this.channelName = channelName;
        this.receiveFreq = receiveFreq;
        this.sendFreq = sendFreq;
        this.receiveToneType = receiveToneType;
        this.receiveToneValue = receiveToneValue;
        this.sendToneType = sendToneType;
        this.sendToneValue = sendToneValue;
    }

    /**
     * Zeroes only frequencies and tones, keeping id, configId, number, type and name, so the
     * channel keeps its slot and label while isEmpty becomes true.
     */
    public void clear() {
        this.receiveFreq = 0;
        this.sendFreq = 0;
        this.receiveToneType = 0;
        this.receiveToneValue = 0;
        this.sendToneType = 0;
        this.sendToneValue = 0;
    }

    /**
     * 接收或发送频率未设置时视为空
     */
    public boolean isEmpty() {
        // A channel with only one of its two frequencies set still counts as empty.
        return receiveFreq <= 0 || sendFreq <= 0;
    }

    /**
     * Fills a type-specific string resource with the zero-padded number, so number 3 supplies
     * "03"; any type other than the two constants gives an empty string.
     */
    public String getDefaultName() {
        if (channelType == CHANNEL_TYPE_CUSTOM) {
            return UIUtils.getString(R.string.channel_name_cus, getDisplaySeq());
        } else  if (channelType == CHANNEL_TYPE_PRESET) {
            return UIUtils.getString(R.string.channel_name_pre, getDisplaySeq());
        } else {
            return "";
        }
    }

    public String getDisplayName() {
        // Only null falls back to the default name; an empty channelName is returned as it is.
        if (channelName != null) {
            return channelName;
        } else {
            return getDefaultName();
        }
    }

    public String getDisplaySeq() {
        // Pads to at least two digits: 7 becomes "07", while 123 stays "123".
        return String.format(Locale.getDefault(), "%02d",channelSeq);
    }
    public String getDisplayReceiveFreq() {
        // A non-positive frequency shows as blank; otherwise the value is divided by one million
        // and shown with four decimals, so 462562500 gives 462.5625, with the decimal separator
        // taken from the default locale.
        if (receiveFreq <= 0) return "";
        return String.format(Locale.getDefault(),"%.4f", receiveFreq / 1000000.0);
    }
    public String getDisplaySendFreq() {
        if (sendFreq <= 0) return "";
        return String.format(Locale.getDefault(),"%.4f", sendFreq / 1000000.0);
    }

    public String getDisplayReceiveFreqWithTone() {
        if (receiveFreq <= 0) return "";
        // Same frequency text, then a slash and the tone name, using the type as the row and the
        // value as the column; a type or value outside the loaded arrays throws
        // ArrayIndexOutOfBoundsException.
        return String.format(Locale.getDefault(),"%.4f/%s",
                receiveFreq / 1000000.0,
                ToneTable.toneNames[receiveToneType][receiveToneValue]);
    }

    public String getDisplaySendFreqWithTone() {
        // Send-side counterpart, using sendToneType and sendToneValue for the lookup.
        if (sendFreq <= 0) return "";
        return String.format(Locale.getDefault(),"%.4f/%s",
                sendFreq / 1000000.0,
                ToneTable.toneNames[sendToneType][sendToneValue]);
    }

    public String getDisplayReceiveTone() {
        // Unlike the frequency getters there is no guard, so a cleared channel with type 0 and
        // value 0 still yields the first entry of the first tone list.
        return ToneTable.toneNames[receiveToneType][receiveToneValue];
    }

    public String getDisplaySendTone() {
        return ToneTable.toneNames[sendToneType][sendToneValue];
    }
    public Long getId() {
        return id;
    }

    public Long getConfigId() {
        return configId;
    }

    public int getChannelSeq() {
        return channelSeq;
    }

    public int getReceiveFreq() {
        return receiveFreq;
    }

    public int getSendFreq() {
        return sendFreq;
    }

    public int getReceiveToneType() {
        return receiveToneType;
    }

    public int getReceiveToneValue() {
        return receiveToneValue;
    }

    public int getSendToneType() {
        return sendToneType;
    }

    public int getSendToneValue() {
        return sendToneValue;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getChannelName() {
        return channelName;
    }
    public void setId(Long id) {
        this.id = id;
    }

    public void setConfigId(Long configId) {
        this.configId = configId;
    }

    public void setChannelSeq(int channelSeq) {
        this.channelSeq = channelSeq;
    }

    public void setReceiveFreq(int receiveFreq) {
        this.receiveFreq = receiveFreq;
    }

    public void setSendFreq(int sendFreq) {
        this.sendFreq = sendFreq;
    }

    public void setReceiveToneType(int receiveToneType) {
        this.receiveToneType = receiveToneType;
    }

    public void setReceiveToneValue(int receiveToneValue) {
        this.receiveToneValue = receiveToneValue;
    }

    public void setSendToneType(int sendToneType) {
        this.sendToneType = sendToneType;
    }

    public void setSendToneValue(int sendToneValue) {
        this.sendToneValue = sendToneValue;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public String toString() {
        return "ConfigChannelEntity{" +
                "id=" + id +
                ", configId=" + configId +
                ", channelSeq=" + channelSeq +
                ", receiveFreq=" + receiveFreq +
                ", sendFreq=" + sendFreq +
                ", receiveToneType=" + receiveToneType +
                ", receiveToneValue=" + receiveToneValue +
                ", sendToneType=" + sendToneType +
                ", sendToneValue=" + sendToneValue +
                ", channelType=" + channelType +
                ", channelName='" + channelName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the two Long ids so that null survives the round trip; the order
        // of these writes defines the parcel format.
        dest.writeValue(this.id);
        dest.writeValue(this.configId);
        dest.writeInt(this.channelSeq);
        dest.writeInt(this.channelType);
        dest.writeString(this.channelName);
        dest.writeInt(this.receiveFreq);
        dest.writeInt(this.sendFreq);
        dest.writeInt(this.receiveToneType);
        dest.writeInt(this.receiveToneValue);
        dest.writeInt(this.sendToneType);
        dest.writeInt(this.sendToneValue);
    }

    protected ConfigChannelEntity(Parcel in) {
        // Reads in the exact order writeToParcel writes; reordering either side shifts every later
        // field.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.configId = (Long) in.readValue(Long.class.getClassLoader());
        this.channelSeq = in.readInt();
        this.channelType = in.readInt();
        this.channelName = in.readString();
        this.receiveFreq = in.readInt();
        this.sendFreq = in.readInt();
        this.receiveToneType = in.readInt();
        this.receiveToneValue = in.readInt();
        this.sendToneType = in.readInt();
        this.sendToneValue = in.readInt();
    }

    public static final Creator<ConfigChannelEntity> CREATOR = new Creator<ConfigChannelEntity>() {
        @Override
        public ConfigChannelEntity createFromParcel(Parcel source) {
            return new ConfigChannelEntity(source);
        }

        @Override
        public ConfigChannelEntity[] newArray(int size) {
            return new ConfigChannelEntity[size];
        }
    };

    /**
     * For the same type the result is the difference of the numbers, so 3 against 7 gives -4 and
     * sorts first.
     */
    @Override
    public int compareTo(ConfigChannelEntity o) {
        // 预设信道在前，定制频道在后，同一频道类型按照channelSeq排序
        if (o.getChannelType() == getChannelType()) {
            // 同种类型
            return getChannelSeq() - o.getChannelSeq();
        } else if (o.getChannelType() == CHANNEL_TYPE_PRESET && getChannelType() == CHANNEL_TYPE_CUSTOM) {
            // This channel is custom and the other is preset, so this one sorts after it.
            return 1;
        } else if (o.getChannelType() == CHANNEL_TYPE_CUSTOM && getChannelType() == CHANNEL_TYPE_PRESET) {
            return -1;
        }
        // Any pair that involves a type other than the two constants compares as equal.
        return 0;
    }

    /**
     * 频道编号相同即视为相等
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || ConfigChannelEntity.class != obj.getClass()) {
            return false;
        }
        ConfigChannelEntity o = (ConfigChannelEntity) obj;

        // Type and all other fields are ignored, so a preset and a custom channel that share a
        // number count as equal.
        return getChannelSeq() == o.getChannelSeq();
    }

    @Override
    public int hashCode() {
        // Uses the sequence number directly, so objects that equals treats as equal share a hash.
        return channelSeq;
    }
}
