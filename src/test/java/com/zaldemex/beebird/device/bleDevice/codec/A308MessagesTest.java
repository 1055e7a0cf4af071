package com.zaldemex.beebird.device.bleDevice.codec;

import android.app.Application;

import com.google.protobuf.ByteString;
import com.zaldemex.beebird.device.bleDevice.a308.proto.A308Protos;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;
import com.zaldemex.beebird.device.bleDevice.helper.ChannelInfoConverter;
import com.zaldemex.blelib.protocol.Command;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * A308: MessageFactory requests survive the wire, and ResponseParser turns replies into the
 * protobuf types A308ViewModel and A308OtaViewModel read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class A308MessagesTest {
    private final ResponseParser parser = new ResponseParser();

    @Test
    public void upgradeCompleteRequestAndReply() throws Exception {
        A308Protos.UpGradeFileRequest request = A308Protos.UpGradeFileRequest.parseFrom(
                MessageFactory.buildUpgradeCompleteRequest(1000, 0xFFFFFFFF).toByteArray());
        assertEquals(A308Protos.UpGradeFileRequest.FILECMD.UP_COMPLE, request.getFCmd());
        assertEquals(A308Protos.UpGradeFileRequest.FILETYPE.APP_UPGRADE_FILE, request.getFType());
        assertEquals(1000, request.getFSize());
        assertEquals(-1, request.getFCrc32());

        byte[] reply = A308Protos.UpGradeFileResponse.newBuilder()
                .setResult(A308Protos.UpGradeFileResponse.UP_UERR.UP_RESULT_OK)
                .setOffset(128)
                .build().toByteArray();
        A308Protos.UpGradeFileResponse response = (A308Protos.UpGradeFileResponse) parser.decode(20014, reply).getMessage();
        assertEquals(A308Protos.UpGradeFileResponse.UP_UERR.UP_RESULT_OK, response.getResult());
        assertEquals(128, response.getOffset());
    }

    @Test
    public void channelQueryRowIsDecodedWithItsName() throws Exception {
        A308Protos.ChannelInfoOperate ack = A308Protos.ChannelInfoOperate.parseFrom(MessageFactory.buildChannelQueryAck().toByteArray());
        assertEquals(A308Protos.ChannelInfoOperate.CH_UERR.CH_OK, ack.getResult());
        assertEquals(A308Protos.ChannelInfoOperate.CHOPTION.CH_QUERY, ack.getOption());
        assertFalse(ack.hasCh());

        byte[] row = A308Protos.ChannelInfoOperate.newBuilder()
                .setOption(A308Protos.ChannelInfoOperate.CHOPTION.CH_QUERY)
                .setResult(A308Protos.ChannelInfoOperate.CH_UERR.CH_QUERY_CONTINUE)
                .setCh(A308Protos.ChannelInfo.newBuilder()
                        .setChNo(5)
                        .setChType(A308Protos.ChannelInfo.CHANNEL_TYPE.CUSTOM)
                        .setChRxFreq(409750000)
                        .setChTxFreq(409750000)
                        .setChRxCss(0x0203)
                        .setChName(ByteString.copyFrom("频道".getBytes("GB2312"))))
                .build().toByteArray();
        Command command = parser.decode(20011, row);
        A308Protos.ChannelInfoOperate operate = (A308Protos.ChannelInfoOperate) command.getMessage();
        assertEquals(A308Protos.ChannelInfoOperate.CH_UERR.CH_QUERY_CONTINUE, operate.getResult());
        ConfigChannelEntity entity = ChannelInfoConverter.fromA308(operate.getCh());
        assertEquals(5, entity.getChannelSeq());
        assertEquals(1, entity.getChannelType());
        assertEquals("频道", entity.getChannelName());
        assertEquals(1, entity.getReceiveToneType());
        assertEquals(3, entity.getReceiveToneValue());
    }

    @Test
    public void idsWithoutPayloadOrUnknown() {
        Command scanEnd = parser.decode(20020, new byte[0]);
        assertEquals(20020, scanEnd.getCommandId());
        assertNull(scanEnd.getMessage());
        assertNull(parser.decode(29999, new byte[0]));
    }
}
