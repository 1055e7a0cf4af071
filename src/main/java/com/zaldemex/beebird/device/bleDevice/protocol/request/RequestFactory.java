/*
 * Static builders for A108 protobuf request messages, each stamped with version 1. Each device
 * setting becomes a DevRequest whose DevInfo has exactly one field set, built through
 * buildDevRequest. Channel messages wrap a ChannelInfo in a ChannelInfoRequest. Booleans map to
 * SWITCH.ON for true and SWITCH.OFF for false. Byte inputs are copied into ByteString, so later
 * changes to the caller's array do not alter the message.
 */
package com.zaldemex.beebird.device.bleDevice.protocol.request;

import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.zaldemex.beebird.device.bleDevice.a108.proto.A108Protos;
import com.zaldemex.blelib.protocol.HexUtils;

public class RequestFactory {

    //连接请求
    public static Message createConnectRequest(byte[] token) {
        A108Protos.ConnectRequest.Builder builder = A108Protos.ConnectRequest.newBuilder()
                .setVersion(1);
        // A null or empty token leaves the field unset, so the request then carries only the
        // version.
        if (token != null && token.length > 0) {
            builder.setToken(ByteString.copyFrom(token));
        }
        return builder.build();
    }

    public static Message createEncryRequest(byte[] encry) {
        A108Protos.EncryRequest.Builder builder = A108Protos.EncryRequest.newBuilder()
                .setVersion(1);
        // Whatever HexUtils.isEmpty reports as empty leaves the public key unset.
        if (!HexUtils.isEmpty(encry)) {
            builder.setPublicKey(ByteString.copyFrom(encry));
        }
        return builder.build();
    }

    /**
     * Version-only request with no ChannelInfo set.
     */
    public static A108Protos.ChannelInfoRequest createChannelQueryRequest() {
        A108Protos.ChannelInfoRequest.Builder builder = A108Protos.ChannelInfoRequest.newBuilder();
        builder.setVersion(1);
        return builder.build();

    }

    /**
     * Version-only DevRequest with no DevInfo, unlike the single-setting builders below.
     */
    public static A108Protos.DevRequest createDevRequest() {
        return A108Protos.DevRequest.newBuilder()
                .setVersion(1)
                .build();
    }

    public static A108Protos.DevRequest createDevSeqRequest(int offset) {
        // Only the sq field is set, taken from offset as given.
        return buildDevRequest(A108Protos.DevInfo.newBuilder().setSq(offset));
    }

    public static A108Protos.DevRequest createVoxRequest(boolean voxOn) {
        return buildDevRequest(A108Protos.DevInfo.newBuilder().setVox(voxOn ? A108Protos.SWITCH.ON : A108Protos.SWITCH.OFF));
    }

    public static A108Protos.ChannelInfoRequest createChannelSeqRequest(int seq) {
        A108Protos.ChannelInfoRequest.Builder builder = A108Protos.ChannelInfoRequest.newBuilder();
        // Sets seq and zeroes both frequencies and both css values. The five-argument
        // createChannelInfoRequest instead fills these from its arguments.
        builder.setVersion(1).setChannelInfo(
                A108Protos.ChannelInfo.newBuilder()
                .setRxFreq(0)
                .setTxFreq(0)
                .setRxCss(0)
                .setTxCss(0)
                .setSeq(seq));

        return builder.build();
    }

    public static A108Protos.DevRequest createBandRequest(int bandIndex) {
        return buildDevRequest(A108Protos.DevInfo.newBuilder().setBand(bandIndex));
    }

    public static A108Protos.DevRequest createPoliteRequest(boolean polite) {
        return buildDevRequest(A108Protos.DevInfo.newBuilder().setPolite(polite ? A108Protos.SWITCH.ON : A108Protos.SWITCH.OFF));
    }

    public static A108Protos.DevRequest createKeyVoiceRequest(boolean keyVoice) {
        return buildDevRequest(A108Protos.DevInfo.newBuilder().setKeyVoice(keyVoice ? A108Protos.SWITCH.ON : A108Protos.SWITCH.OFF));
    }

    public static A108Protos.ChannelInfoRequest createChannelInfoRequest(int index, int rxFreq, int rxCss, int txFreq,
                                                                         int txCss) {
        // Arguments are copied unchanged, and index goes to seq; note the order rxFreq, rxCss,
        // txFreq, txCss.
        A108Protos.ChannelInfo.Builder builder = A108Protos.ChannelInfo.newBuilder()
                .setSeq(index)
                .setRxFreq(rxFreq)
                .setRxCss(rxCss)
                .setTxFreq(txFreq)
                .setTxCss(txCss);
        return A108Protos.ChannelInfoRequest.newBuilder()
                .setVersion(1)
                .setChannelInfo(builder)
                .build();
    }

    public static A108Protos.OtaRequest createOtaStartRequest() {
        // Begins a file transfer with the START command and the MCU_UPLOAD_FILE type.
        return A108Protos.OtaRequest.newBuilder()
                .setVersion(1)
                .setFCmd(A108Protos.OtaRequest.FILE_CMD.START)
                .setFType(A108Protos.OtaRequest.FILE_TYPE.MCU_UPLOAD_FILE)
                .build();
    }

    //设置信道
    public static A108Protos.ChannelInfoRequest createChannelInfoRequest(A108Protos.ChannelInfo chanInfo) {
        // Embeds a ChannelInfo built by the caller as it is, with only the version added.
        return A108Protos.ChannelInfoRequest.newBuilder()
                .setVersion(1)
                .setChannelInfo(chanInfo)
                .build();
    }

    public static A108Protos.DevRequest createLanguageRequest(A108Protos.LANGUAGE_TYPE type) {
        return buildDevRequest(A108Protos.DevInfo.newBuilder().setLangType(type));
    }

    public static A108Protos.DevRequest createBootVoiceRequest(boolean bootVoice) {
        return buildDevRequest(A108Protos.DevInfo.newBuilder().setBootVoice(bootVoice ? A108Protos.SWITCH.ON : A108Protos.SWITCH.OFF));
    }

    public static A108Protos.DevRequest createNameRequest(String name) {
        // The name is sent as its UTF-8 bytes.
        return buildDevRequest(A108Protos.DevInfo.newBuilder().setName(ByteString.copyFromUtf8(name)));
    }

    /**
     * Wraps one DevInfo in a version-1 DevRequest; every single-setting builder in this class goes
     * through here.
     */
    private static A108Protos.DevRequest buildDevRequest(A108Protos.DevInfo.Builder builder) {
        return A108Protos.DevRequest.newBuilder()
                .setVersion(1)
                .setDevInfo(builder)
                .build();
    }

    public static A108Protos.BatchBrodCfgRequest createBatchBrodCfgRequest() {
        return A108Protos.BatchBrodCfgRequest.newBuilder()
                .setVersion(1)
                .build();
    }
}
