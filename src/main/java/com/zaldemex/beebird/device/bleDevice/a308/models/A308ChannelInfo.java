/*
 * Represents one radio channel. setFrom merges a protobuf ChannelInfo into plain fields, and the
 * display getters turn those fields into text. Parcelable lets the object pass between Android
 * components. Frequencies are stored as integers and divided by one million for display. Each tone
 * code packs a row index in its high byte and a column index in its low byte, which together
 * select a string from StringArrays.
 */
package com.zaldemex.beebird.device.bleDevice.a308.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldemex.beebird.device.bleDevice.a308.proto.A308Protos;
import com.zaldemex.beebird.device.bleDevice.localization.StringArrays;

import java.util.Locale;

public class A308ChannelInfo implements Parcelable {
    private int chNo;
    private String chName;
    private int chRxFreq;
    private int chTxFreq;
    /**
     * For example, 515 (0x0203) means row 2, column 3 of the tone table.
     */
    private int chRxCss;    // Hi:8Bit type, Lo:8Bit value
    private int chTxCss;
    private int chTxPower;
    private int chSq;
    private int chVox;
    private int chBand;
    private boolean chElim; // 杂波抑制 (true 打开)
    private boolean chPolite;// 文明对讲 (true 打开)

    public int getChBand() {
        return chBand;
    }

    public String getChName() {
        return chName;
    }

    public int getChNo() {
        return chNo;
    }

    public int getChRxCss() {
        return chRxCss;
    }

    public int getChRxFreq() {
        return chRxFreq;
    }

    public int getChSq() {
        return chSq;
    }

    public int getChTxCss() {
        return chTxCss;
    }

    public int getChTxFreq() {
        return chTxFreq;
    }

    public int getChTxPower() {
        return chTxPower;
    }

    public int getChVox() {
        return chVox;
    }

    public String getDisplayReceiveFreq() {
        // A zero or negative frequency gives an empty string rather than "0.0000".
        if (chRxFreq <= 0) {
            return "";
        }
        // For example, 462562500 becomes "462.5625". Locale.getDefault makes the decimal separator
        // follow the device language, such as a comma in many European locales.
        double freq = chRxFreq / 1000000.0;
        return String.format(Locale.getDefault(), "%.4f", freq);
    }

    public String getDisplayReceiveFreqWithTone() {
        if (chRxFreq <= 0) {
            return "";
        }
        double freq = chRxFreq / 1000000.0;
        // Joins frequency and receive tone with a slash, giving "462.5625/" followed by the tone
        // text.
        return String.format(Locale.getDefault(), "%.4f/%s", freq, getDisplayReceiveTone());
    }

    public String getDisplayReceiveTone() {
        // Indexes StringArrays.strings by the row and column split from chRxCss. Both parts must
        // be valid indices, or the lookup throws ArrayIndexOutOfBoundsException.
        return StringArrays.getInstance().strings[getToneTypeAndValue(chRxCss)[0]][getToneTypeAndValue(chRxCss)[1]];
    }

    public String getDisplaySendFreq() {
        if (chTxFreq <= 0) {
            return "";
        }
        double freq = chTxFreq / 1000000.0;
        return String.format(Locale.getDefault(), "%.4f", freq);
    }

    public String getDisplaySendFreqWithTone() {
        if (chTxFreq <= 0) {
            return "";
        }
        double freq = chTxFreq / 1000000.0;
        return String.format(Locale.getDefault(), "%.4f/%s", freq, getDisplaySendTone());
    }

    public String getDisplaySendTone() {
        // Same lookup as the receive tone, using chTxCss.
        return StringArrays.getInstance().strings[getToneTypeAndValue(chTxCss)[0]][getToneTypeAndValue(chTxCss)[1]];
    }

    public String getDisplaySeq() {
        // Pads to at least two digits: 7 gives "07", 12 stays "12", and 123 keeps all three
        // digits.
        return String.format(Locale.getDefault(), "%02d", chNo);
    }

    /**
     * Splits the code with integer division and remainder by 256, so 515 gives {2, 3}. Java
     * division and remainder round toward zero, so a negative input gives negative parts.
     */
    public int[] getToneTypeAndValue(int data) {
        int type = data / 256;
        int tone = data % 256;
        return new int[] {type, tone};
    }

    public boolean isChElim() {
        return chElim;
    }

    public boolean isChPolite() {
        return chPolite;
    }

    /**
     * A channel counts as empty when either frequency is not positive, the same test the display
     * getters use to return empty strings.
     */
    public boolean isEmpty() {
        return chRxFreq <= 0 || chTxFreq <= 0;
    }

    public void setChBand(int chBand) {
        this.chBand = chBand;
    }

    public void setChElim(boolean chElim) {
        this.chElim = chElim;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public void setChNo(int chNo) {
        this.chNo = chNo;
    }

    public void setChPolite(boolean chPolite) {
        this.chPolite = chPolite;
    }

    public void setChRxCss(int chRxCss) {
        this.chRxCss = chRxCss;
    }

    public void setChRxFreq(int chRxFreq) {
        this.chRxFreq = chRxFreq;
    }

    public void setChSq(int chSq) {
        this.chSq = chSq;
    }

    public void setChTxCss(int chTxCss) {
        this.chTxCss = chTxCss;
    }

    public void setChTxFreq(int chTxFreq) {
        this.chTxFreq = chTxFreq;
    }

    public void setChTxPower(int chTxPower) {
        this.chTxPower = chTxPower;
    }

    public void setChVox(int chVox) {
        this.chVox = chVox;
    }

    /**
     * Only fields present in the message overwrite current ones, so repeated calls merge partial
     * updates. chElim and chPolite become true only for SWITCH.ON; any other value gives false.
     * Returns this.
     */
    public A308ChannelInfo setFrom(A308Protos.ChannelInfo channelInfo) {
        if (channelInfo.hasChNo()) {
            chNo = channelInfo.getChNo();
        }
        if (channelInfo.hasChName()) {
            chName = channelInfo.getChName().toStringUtf8();
        }
        if (channelInfo.hasChRxFreq()) {
            chRxFreq = channelInfo.getChRxFreq();
        }
        if (channelInfo.hasChTxFreq()) {
            chTxFreq = channelInfo.getChTxFreq();
        }
        if (channelInfo.hasChRxCss()) {
            chRxCss = channelInfo.getChRxCss();
        }
        if (channelInfo.hasChTxCss()) {
            chTxCss = channelInfo.getChTxCss();
        }
        if (channelInfo.hasChTxPower()) {
            chTxPower = channelInfo.getChTxPower();
        }
        if (channelInfo.hasChSq()) {
            chSq = channelInfo.getChSq();
        }
        if (channelInfo.hasChVox()) {
            chVox = channelInfo.getChVox();
        }
        if (channelInfo.hasChBand()) {
            chBand = channelInfo.getChBand();
        }
        if (channelInfo.hasChElim()) {
            chElim = channelInfo.getChElim() == A308Protos.SWITCH.ON;
        }
        if (channelInfo.hasChPolite()) {
            chPolite = channelInfo.getChPolite() == A308Protos.SWITCH.ON;
        }
        return this;
    }

    @Override
    public String toString() {
        return "A308ChannelInfo{" +
                "chNo=" + chNo +
                ", chName='" + chName + '\'' +
                ", chRxFreq=" + chRxFreq +
                ", chTxFreq=" + chTxFreq +
                ", chRxCss=" + chRxCss +
                ", chTxCss=" + chTxCss +
                ", chTxPower=" + chTxPower +
                ", chSq=" + chSq +
                ", chVox=" + chVox +
                ", chBand=" + chBand +
                ", chElim=" + chElim +
                ", chPolite=" + chPolite +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Parcel stores no field names, so the write order must match the read order in the Parcel
        // constructor exactly. Each boolean is written as one byte, 1 or 0.
        parcel.writeInt(this.chNo);
        parcel.writeString(this.chName);
        parcel.writeInt(this.chRxFreq);
        parcel.writeInt(this.chTxFreq);
        parcel.writeInt(this.chRxCss);
        parcel.writeInt(this.chTxCss);
        parcel.writeInt(this.chTxPower);
        parcel.writeInt(this.chSq);
        parcel.writeInt(this.chVox);
        parcel.writeInt(this.chBand);
        parcel.writeByte(this.chElim ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.chPolite ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<A308ChannelInfo> CREATOR = new Parcelable.Creator<A308ChannelInfo>() {
        @Override
        public A308ChannelInfo createFromParcel(Parcel source) {
            return new A308ChannelInfo(source);
        }

        @Override
        public A308ChannelInfo[] newArray(int size) {
            return new A308ChannelInfo[size];
        }
    };

    public A308ChannelInfo() {
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. Any non-zero byte counts as true.
     */
    protected A308ChannelInfo(Parcel in) {
        this.chNo = in.readInt();
        this.chName = in.readString();
        this.chRxFreq = in.readInt();
        this.chTxFreq = in.readInt();
        this.chRxCss = in.readInt();
        this.chTxCss = in.readInt();
        this.chTxPower = in.readInt();
        this.chSq = in.readInt();
        this.chVox = in.readInt();
        this.chBand = in.readInt();
        this.chElim = in.readByte() != 0;
        this.chPolite = in.readByte() != 0;
    }
}
