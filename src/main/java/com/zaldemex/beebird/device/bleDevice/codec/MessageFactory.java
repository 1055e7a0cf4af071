/*
 * Builds the protobuf request messages that the app sends to the device. Each static method
 * creates one message from a fresh builder, and the methods share no state. Setting changes go out
 * as a DeviceParam that carries only the changed field, and per-channel settings sit in a nested
 * ChannelInfo. Channel list work is wrapped in ChannelInfoOperate with an option, and live channel
 * state in ChannelStateOperate. Firmware upgrade uses UpGradeFileRequest commands, all typed
 * APP_UPGRADE_FILE, plus UpGradeFilePack data chunks. Every builder except the file pack sets
 * version 1.
 */
package com.zaldemex.beebird.device.bleDevice.codec;

import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.zaldemex.beebird.device.bleDevice.a308.models.A308ScanBtEarEntity;
import com.zaldemex.beebird.device.bleDevice.a308.proto.A308Protos;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;
import com.zaldemex.beebird.device.bleDevice.helper.ChannelInfoConverter;
import com.zaldemex.beebird.util.HexUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * Stateless holder of static builders, so callers use it without an instance and from any thread.
 */
public class MessageFactory {

    /**
     * Builds the connect handshake. The deviceId string must hold a decimal int: "12" sends
     * deviceId 12, and a non-numeric value throws NumberFormatException from parseInt.
     */
    public static Message buildConnectRequest(String deviceId) {
        A308Protos.ConnectRequest.Builder builder = A308Protos.ConnectRequest.newBuilder().setVersion(1);
        // A null id leaves deviceId unset, so the request carries only the version.
        if (deviceId != null) {
            builder.setDeviceId(Integer.parseInt(deviceId));
        }
        return builder.build();
    }

    /**
     * Sends the same name in two encodings: bleName as UTF-8 bytes and deviceName as GB2312 bytes.
     */
    public static Message buildDeviceNameParam(String deviceName) {
        A308Protos.DeviceParam.Builder builder = A308Protos.DeviceParam.newBuilder().setVersion(1);
        builder.setBleName(ByteString.copyFromUtf8(deviceName));
        try {
            // If the runtime has no GB2312 charset, the exception is printed and the message is
            // still built, with bleName set and deviceName left unset.
            builder.setDeviceName(ByteString.copyFrom(deviceName.getBytes("GB2312")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return builder.build();
    }

    public static Message buildPowerSaveParam(boolean isOpen) {
        // The boolean maps to an int field: true sends pwsaveMode 1 and false sends 0.
        return A308Protos.DeviceParam.newBuilder().setVersion(1).setPwsaveMode(isOpen ? 1 : 0).build();
    }

    /**
     * Only chPolite is set in the nested ChannelInfo, so the device gets a partial channel with
     * every other channel field unset.
     */
    public static Message buildPoliteParam(boolean checked) {
        A308Protos.ChannelInfo.Builder chBuilder = A308Protos.ChannelInfo.newBuilder();
        chBuilder.setChPolite(checked ? A308Protos.SWITCH.ON : A308Protos.SWITCH.OFF);
        return A308Protos.DeviceParam.newBuilder().setVersion(1).setCh(chBuilder.build()).build();
    }

    public static Message buildVoiceAlertParam(boolean checked) {
        return A308Protos.DeviceParam.newBuilder().setVersion(1)
                .setVoiceAlert(checked ? A308Protos.SWITCH.ON : A308Protos.SWITCH.OFF)
                .build();
    }

    /**
     * Query with no channel attached, so the device reports its current channel state.
     */
    public static Message buildChannelStateQuery() {
        return A308Protos.ChannelStateOperate.newBuilder()
                .setVersion(1)
                .setOption(A308Protos.ChannelStateOperate.STOPTION.ST_QUERY)
                .build();
    }

    /**
     * The channel carries only its type, CUSTOM, so the query asks for the custom channel list
     * rather than one numbered channel.
     */
    public static Message buildCustomChannelQuery() {
        A308Protos.ChannelInfo.Builder builder = A308Protos.ChannelInfo.newBuilder();
        builder.setChType(A308Protos.ChannelInfo.CHANNEL_TYPE.CUSTOM);
        return A308Protos.ChannelInfoOperate.newBuilder()
                .setVersion(1)
                .setOption(A308Protos.ChannelInfoOperate.CHOPTION.CH_QUERY)
                .setCh(builder)
                .build();
    }

    public static Message buildFullInquiry() {
        return A308Protos.DeviceParam.newBuilder().setVersion(1).setFullInquiry(A308Protos.SWITCH.ON).build();
    }

    /**
     * Same shape as the custom query, but with type PRESET.
     */
    public static Message buildPresetChannelQuery() {
        A308Protos.ChannelInfo.Builder builder = A308Protos.ChannelInfo.newBuilder();
        builder.setChType(A308Protos.ChannelInfo.CHANNEL_TYPE.PRESET);
        return A308Protos.ChannelInfoOperate.newBuilder()
                .setVersion(1)
                .setOption(A308Protos.ChannelInfoOperate.CHOPTION.CH_QUERY)
                .setCh(builder)
                .build();
    }

    public static Message buildRebootRequest() {
        return A308Protos.UpGradeFileRequest.newBuilder()
                .setVersion(1)
                .setFCmd(A308Protos.UpGradeFileRequest.FILECMD.UP_REBOOT)
                .setFType(A308Protos.UpGradeFileRequest.FILETYPE.APP_UPGRADE_FILE)
                .build();
    }

    /**
     * Sets result CH_OK on a CH_QUERY operation with no channel, to reply to a channel query from
     * the device.
     */
    public static Message buildChannelQueryAck() {
        return A308Protos.ChannelInfoOperate.newBuilder()
                .setVersion(1)
                .setResult(A308Protos.ChannelInfoOperate.CH_UERR.CH_OK)
                .setOption(A308Protos.ChannelInfoOperate.CHOPTION.CH_QUERY)
                .build();
    }

    public static Message buildUpgradeStartRequest() {
        return A308Protos.UpGradeFileRequest.newBuilder()
                .setVersion(1)
                .setFCmd(A308Protos.UpGradeFileRequest.FILECMD.UP_START)
                .setFType(A308Protos.UpGradeFileRequest.FILETYPE.APP_UPGRADE_FILE)
                .build();
    }

    public static Message buildVoiceTypeParam(A308Protos.VOICETYPE voicetype) {
        return A308Protos.DeviceParam.newBuilder().setVersion(1).setVoiceType(voicetype).build();
    }

    /**
     * The value goes to chSq, unlike buildChannelQueryByEntity, which puts the entity's sequence
     * in chNo.
     */
    public static Message buildChannelSeqParam(int channelSeq) {
        A308Protos.ChannelInfo.Builder chBuilder = A308Protos.ChannelInfo.newBuilder();
        chBuilder.setChSq(channelSeq);
        return A308Protos.DeviceParam.newBuilder().setVersion(1).setCh(chBuilder.build()).build();
    }

    /**
     * The whole entity is converted by ChannelInfoConverter, so every field it maps is sent with
     * ST_UPDATE.
     */
    public static Message buildChannelUpdateState(ConfigChannelEntity configChannelEntity) {
        A308Protos.ChannelInfo channelInfo = ChannelInfoConverter.toA308(configChannelEntity);
        return A308Protos.ChannelStateOperate.newBuilder()
                .setVersion(1)
                .setOption(A308Protos.ChannelStateOperate.STOPTION.ST_UPDATE)
                .setCh(channelInfo)
                .build();
    }

    /**
     * As with the other single-field channel params, only chBand is set on the nested channel.
     */
    public static Message buildChannelBandParam(int channelBand) {
        A308Protos.ChannelInfo.Builder chBuilder = A308Protos.ChannelInfo.newBuilder();
        chBuilder.setChBand(channelBand);
        return A308Protos.DeviceParam.newBuilder().setVersion(1).setCh(chBuilder.build()).build();
    }

    public static Message buildAllPublicParam(boolean checked) {
        return A308Protos.DeviceParam.newBuilder().setVersion(1)
                .setIsAllPublic(checked ? A308Protos.SWITCH.ON : A308Protos.SWITCH.OFF).build();
    }

    public static Message buildAutoClockParam(boolean autoClock) {
        return A308Protos.DeviceParam.newBuilder().setVersion(1)
                .setAutoClock(autoClock ? A308Protos.SWITCH.ON : A308Protos.SWITCH.OFF).build();
    }

    /**
     * Modify, insert and delete all send the fully converted channel and differ only in the
     * CHOPTION value.
     */
    public static Message buildChannelModify(ConfigChannelEntity configChannelEntity) {
        A308Protos.ChannelInfo channelInfo = ChannelInfoConverter.toA308(configChannelEntity);
        return A308Protos.ChannelInfoOperate.newBuilder()
                .setVersion(1)
                .setOption(A308Protos.ChannelInfoOperate.CHOPTION.CH_MODIFY)
                .setCh(channelInfo)
                .build();
    }

    /**
     * Only chVox is set; the int goes through unchanged.
     */
    public static Message buildChannelVoxParam(int channelVox) {
        A308Protos.ChannelInfo.Builder chBuilder = A308Protos.ChannelInfo.newBuilder();
        chBuilder.setChVox(channelVox);
        return A308Protos.DeviceParam.newBuilder().setVersion(1).setCh(chBuilder.build()).build();
    }

    public static Message buildChannelQueryByEntity(ConfigChannelEntity configChannelEntity) {
        A308Protos.ChannelInfo.Builder builder = A308Protos.ChannelInfo.newBuilder();
        // channel type 2 is a preset channel, anything else is custom
        builder.setChType(configChannelEntity.getChannelType() == 2 ?
                A308Protos.ChannelInfo.CHANNEL_TYPE.PRESET : A308Protos.ChannelInfo.CHANNEL_TYPE.CUSTOM);
        // The sequence is sent as chNo, which together with the type picks one channel to query.
        builder.setChNo(configChannelEntity.getChannelSeq());
        return A308Protos.ChannelInfoOperate.newBuilder()
                .setVersion(1)
                .setOption(A308Protos.ChannelInfoOperate.CHOPTION.CH_QUERY)
                .setCh(builder)
                .build();
    }

    /**
     * No earpiece info is attached, so this asks the device for its current earpiece connection
     * state.
     */
    public static Message buildBtEarQuery() {
        return A308Protos.BtEarConnectState.newBuilder()
                .setVersion(1)
                .setOption(A308Protos.BtEarConnectState.BTEAR_OPTION.BTEAR_QUERY)
                .build();
    }

    /**
     * The int is passed as is to channelShowType, with no range check here.
     */
    public static Message buildChannelShowTypeParam(int showTypeValue) {
        return A308Protos.DeviceParam.newBuilder().setVersion(1).setChannelShowType(showTypeValue).build();
    }

    public static Message buildChannelDelete(ConfigChannelEntity channel) {
        A308Protos.ChannelInfo channelInfo = ChannelInfoConverter.toA308(channel);
        return A308Protos.ChannelInfoOperate.newBuilder()
                .setVersion(1)
                .setOption(A308Protos.ChannelInfoOperate.CHOPTION.CH_DELETE)
                .setCh(channelInfo)
                .build();
    }

    /**
     * Scan start and scan stop share BtEarScanControl and differ only in the control option.
     */
    public static Message buildScanStartRequest() {
        return A308Protos.BtEarScanControl.newBuilder()
                .setVersion(1)
                .setOption(A308Protos.BtEarScanControl.BTEAR_CONTROL.BTEAR_SCAN_START)
                .build();
    }

    public static Message buildChannelInsert(ConfigChannelEntity configChannelEntity) {
        A308Protos.ChannelInfo channelInfo = ChannelInfoConverter.toA308(configChannelEntity);
        return A308Protos.ChannelInfoOperate.newBuilder()
                .setVersion(1)
                .setOption(A308Protos.ChannelInfoOperate.CHOPTION.CH_INSERT)
                .setCh(channelInfo)
                .build();
    }

    public static Message buildScanStopRequest() {
        return A308Protos.BtEarScanControl.newBuilder()
                .setVersion(1)
                .setOption(A308Protos.BtEarScanControl.BTEAR_CONTROL.BTEAR_SCAN_STOP)
                .build();
    }

    public static Message buildBtEarDisconnect() {
        return A308Protos.BtEarConnectState.newBuilder()
                .setVersion(1)
                .setOption(A308Protos.BtEarConnectState.BTEAR_OPTION.BTEAR_DISCONNECT)
                .build();
    }

    /**
     * Carries only the version field.
     */
    public static Message buildBatchConfigRequest() {
        return A308Protos.BatchBrodCfgRequest.newBuilder().setVersion(1).build();
    }

    /**
     * Finishes an upgrade by giving the total file size and its CRC32 as ints, so the device can
     * check what it received.
     */
    public static Message buildUpgradeCompleteRequest(int fileSize, int fileCrc32) {
        return A308Protos.UpGradeFileRequest.newBuilder()
                .setVersion(1)
                .setFCmd(A308Protos.UpGradeFileRequest.FILECMD.UP_COMPLE)
                .setFType(A308Protos.UpGradeFileRequest.FILETYPE.APP_UPGRADE_FILE)
                .setFSize(fileSize)
                .setFCrc32(fileCrc32)
                .build();
    }

    /**
     * Has no version field, unlike every other message here. ByteString.copyFrom copies data, so
     * the caller may reuse its buffer after this returns.
     */
    public static Message buildUpgradeFilePack(int offset, byte[] data) {
        return A308Protos.UpGradeFilePack.newBuilder().setOffset(offset).setData(ByteString.copyFrom(data)).build();
    }

    /**
     * Describes the earpiece picked from a scan: its address bytes from HexUtils, its name as
     * UTF-8 bytes, its scan RSSI and the type BTEAR_NORMAL.
     */
    public static Message buildBtEarConnectRequest(A308ScanBtEarEntity btEar) {
        A308Protos.BtEarInfo.Builder btEarBuilder = A308Protos.BtEarInfo.newBuilder()
                .setMac(ByteString.copyFrom(HexUtils.fromHexString(btEar.getDevice().getAddress())))
                .setName(ByteString.copyFrom(btEar.getDevice().getName().getBytes(StandardCharsets.UTF_8)))
                .setRssi(btEar.getRssi())
                .setType(A308Protos.BtEarInfo.BTEARTYPE.BTEAR_NORMAL);
        // The BtEarInfo builder is passed directly, and protobuf builds it into the BTEAR_CONNECT
        // message.
        return A308Protos.BtEarConnectState.newBuilder()
                .setVersion(1)
                .setOption(A308Protos.BtEarConnectState.BTEAR_OPTION.BTEAR_CONNECT)
                .setBtEar(btEarBuilder)
                .build();
    }
}
