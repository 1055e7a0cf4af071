/*
 * Converts ConfigChannelEntity to and from the A108 and A308 protobuf ChannelInfo messages. In
 * both formats, a CSS int holds the tone type plus 1 in bits 8–15 and the tone value in the low
 * byte. A CSS of 0 means no tone, so the encoders send 0 whenever the tone value is 0, whatever
 * the type. The decoders unpack the same layout, clamp the type to at least 0, and set the
 * entity's channel type from what each message carries.
 */
package com.zaldemex.beebird.device.bleDevice.helper;

import com.google.protobuf.ByteString;
import com.zaldemex.beebird.device.bleDevice.a108.proto.A108Protos;
import com.zaldemex.beebird.device.bleDevice.a308.proto.A308Protos;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;

import java.io.UnsupportedEncodingException;

public class ChannelInfoConverter {
    public ChannelInfoConverter() {
    }

    public static ConfigChannelEntity fromA108(A108Protos.ChannelInfo ci) {
        ConfigChannelEntity entity = new ConfigChannelEntity();
        // A negative sequence number is stored as 0.
        entity.setChannelSeq(ci.getSeq() < 0 ? 0 : ci.getSeq());
        entity.setReceiveFreq(ci.getRxFreq());
        entity.setSendFreq(ci.getTxFreq());
        // Decode example: a CSS of 535 gives (535 >> 8 & 0xFF) - 1 = 1 for the type and 535 & 0xFF
        // = 23 for the value. A CSS of 0 gives -1, which is clamped to type 0, and value 0.
        entity.setReceiveToneType((ci.getRxCss() >> 8 & 0xFF) - 1 < 0 ? 0 : (ci.getRxCss() >> 8 & 0xFF) - 1);
        entity.setReceiveToneValue(ci.getRxCss() & 0xFF);
        entity.setSendToneType((ci.getTxCss() >> 8 & 0xFF) - 1 < 0 ? 0 : (ci.getTxCss() >> 8 & 0xFF) - 1);
        entity.setSendToneValue(ci.getTxCss() & 0xFF);
        // The A108 message has no type or name field, so every entity decoded from it is marked
        // type 1 and gets no name.
        entity.setChannelType(1); // A108默认都是自定义信道
        return entity;
    }

    public static A308Protos.ChannelInfo toA308(ConfigChannelEntity entity) {
        A308Protos.ChannelInfo.Builder builder = A308Protos.ChannelInfo.newBuilder()
                .setChNo(entity.getChannelSeq())
                .setChType(entity.getChannelType() == 1 ? A308Protos.ChannelInfo.CHANNEL_TYPE.CUSTOM : A308Protos.ChannelInfo.CHANNEL_TYPE.PRESET)
                .setChRxFreq(entity.getReceiveFreq())
                .setChTxFreq(entity.getSendFreq())
                .setChRxCss(entity.getReceiveToneValue() == 0 ? 0 : (((entity.getReceiveToneType() + 1) << 8) + entity.getReceiveToneValue()))
                .setChTxCss(entity.getSendToneValue() == 0 ? 0 : (((entity.getSendToneType() + 1) << 8) + entity.getSendToneValue()));
        try {
            // 只有自定义信道才写入名称
            if (entity.getChannelName() != null && entity.getChannelType() == 1) {
                // The name is sent as GB2312 bytes. If that charset is unsupported, the stack
                // trace is printed and the message is built without a name.
                builder.setChName(ByteString.copyFrom(entity.getChannelName(), "GB2312"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return builder.build();
    }

    public static A108Protos.ChannelInfo toA108(ConfigChannelEntity entity) {
        // Uses the same packing as toA308. The A108 message drops the entity's channel type and
        // name.
        int rxCss = entity.getReceiveToneValue() == 0 ? 0 : (((entity.getReceiveToneType() + 1) << 8) + entity.getReceiveToneValue());
        int txCss = entity.getSendToneValue() == 0 ? 0 : (((entity.getSendToneType() + 1) << 8) + entity.getSendToneValue());
        return A108Protos.ChannelInfo.newBuilder()
                .setSeq(entity.getChannelSeq())
                .setRxFreq(entity.getReceiveFreq())
                .setRxCss(rxCss)
                .setTxFreq(entity.getSendFreq())
                .setTxCss(txCss)
                .build();
    }

    public static ConfigChannelEntity fromA308(A308Protos.ChannelInfo ci) {
        ConfigChannelEntity entity = new ConfigChannelEntity();
        entity.setChannelSeq(ci.getChNo());
        entity.setReceiveFreq(ci.getChRxFreq());
        entity.setSendFreq(ci.getChTxFreq());
        entity.setReceiveToneType((ci.getChRxCss() >> 8 & 0xFF) - 1 < 0 ? 0 : (ci.getChRxCss() >> 8 & 0xFF) - 1);
        entity.setReceiveToneValue(ci.getChRxCss() & 0xFF);
        entity.setSendToneType((ci.getChTxCss() >> 8 & 0xFF) - 1 < 0 ? 0 : (ci.getChTxCss() >> 8 & 0xFF) - 1);
        entity.setSendToneValue(ci.getChTxCss() & 0xFF);
        try {
            // A missing name becomes null. A decoding failure prints the stack trace and leaves
            // the name as set by the ConfigChannelEntity constructor.
            entity.setChannelName(ci.hasChName() ? ci.getChName().toString("GB2312") : null);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // PRESET maps to 2 and CUSTOM to 1. Any other enum value leaves channelType as the
        // constructor set it.
        if (ci.getChType() == A308Protos.ChannelInfo.CHANNEL_TYPE.PRESET) {
            entity.setChannelType(2);
        } else if (ci.getChType() == A308Protos.ChannelInfo.CHANNEL_TYPE.CUSTOM) {
            entity.setChannelType(1);
        }
        return entity;
    }
}
