package com.zaldemex.beebird.device.bleDevice.protocol.a108.response;

import android.app.Application;

import com.google.protobuf.ByteString;
import com.zaldemex.beebird.device.bleDevice.a108.proto.A108Protos;
import com.zaldemex.beebird.device.bleDevice.protocol.request.RequestFactory;
import com.zaldemex.blelib.protocol.Command;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A108: requests built by RequestFactory survive the wire, and replies are decoded by command id
 * into the protobuf type the view models cast to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class A108MessagesTest {
    private final ResponseParser parser = new ResponseParser();

    @Test
    public void channelWriteRequestAndReply() throws Exception {
        // argument order is index, rx, rxCss, tx, txCss
        byte[] wire = RequestFactory.createChannelInfoRequest(3, 462562500, 0x0217, 467562500, 0).toByteArray();
        A108Protos.ChannelInfoRequest request = A108Protos.ChannelInfoRequest.parseFrom(wire);
        assertEquals(1, request.getVersion());
        assertEquals(3, request.getChannelInfo().getSeq());
        assertEquals(462562500, request.getChannelInfo().getRxFreq());
        assertEquals(0x0217, request.getChannelInfo().getRxCss());
        assertEquals(467562500, request.getChannelInfo().getTxFreq());

        byte[] reply = A108Protos.ChannelInfoResponse.newBuilder()
                .setResult(A108Protos.RESULT.SUCCESS)
                .setChannelInfo(request.getChannelInfo())
                .build().toByteArray();
        Command command = parser.decode(20015, reply);
        assertEquals(20015, command.getCommandId());
        A108Protos.ChannelInfoResponse response = (A108Protos.ChannelInfoResponse) command.getMessage();
        assertEquals(A108Protos.RESULT.SUCCESS, response.getResult());
        assertEquals(467562500, response.getChannelInfo().getTxFreq());
    }

    @Test
    public void singleSettingRequestCarriesOnlyThatField() throws Exception {
        A108Protos.DevRequest request = A108Protos.DevRequest.parseFrom(RequestFactory.createDevSeqRequest(4).toByteArray());
        assertEquals(4, request.getDevInfo().getSq());
        assertFalse(request.getDevInfo().hasVox());
        assertFalse(request.getDevInfo().hasName());

        A108Protos.DevRequest name = A108Protos.DevRequest.parseFrom(RequestFactory.createNameRequest("对讲机").toByteArray());
        assertEquals("对讲机", name.getDevInfo().getName().toStringUtf8());
    }

    @Test
    public void connectAndOtaReplies() {
        byte[] connect = A108Protos.ConnectResponse.newBuilder()
                .setConnectCode(A108Protos.CONNECT_CODE.ALLOW)
                .setKey(ByteString.copyFrom(new byte[16]))
                .build().toByteArray();
        A108Protos.ConnectResponse response = (A108Protos.ConnectResponse) parser.decode(20004, connect).getMessage();
        assertEquals(A108Protos.CONNECT_CODE.ALLOW, response.getConnectCode());
        assertEquals(16, response.getKey().size());

        byte[] ota = A108Protos.OtaResponse.newBuilder().setResult(A108Protos.RESULT.LOW_POWER).build().toByteArray();
        assertTrue(parser.decode(20017, ota).getMessage() instanceof A108Protos.OtaResponse);
        assertEquals(A108Protos.RESULT.LOW_POWER, ((A108Protos.OtaResponse) parser.decode(20017, ota).getMessage()).getResult());
    }

    @Test
    public void unknownIdAndBrokenBytesGiveNull() {
        assertNull(parser.decode(29999, new byte[0]));
        // a length-delimited field whose length runs past the end
        assertNull(parser.decode(20008, new byte[]{0x1a, 0x05, 0x01}));
    }
}
