/*
 * Decodes a response payload into a Command by picking the A108Protos message type from the
 * command id. An id without a case raises InvalidProtocolBufferException. That exception, like a
 * malformed payload, is logged and turned into a null return, so callers get null on any decode
 * failure. Several ids share a type: 20010, 20012, 20013 and 20015 parse as ChannelInfoResponse,
 * 20006 and 20008 as DevResponse, and 20021 and 20023 as BatchBrodCfgResponse.
 */
package com.zaldemex.beebird.device.bleDevice.protocol.a108.response;

import androidx.annotation.NonNull;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.zaldemex.beebird.device.bleDevice.a108.proto.A108Protos;
import com.zaldemex.blelib.BleLogger;
import com.zaldemex.blelib.protocol.Command;
import com.zaldemex.blelib.protocol.CommandDecoder;

public class ResponseParser implements CommandDecoder {
    private static final String TAG = "a";

    @Override
    public Command decode(int cmdId, @NonNull byte[] bytes) {

        try {
            Message commandResp = null;
            // Every case assigns commandResp and the default throws, so it is never null after the
            // switch.
            switch (cmdId) {
                case 20002: {
                    commandResp = A108Protos.EncryResponse.parseFrom(bytes);
                    break;
                }
                case 20004: {
                    commandResp = A108Protos.ConnectResponse.parseFrom(bytes);
                    break;
                }
                case 20012:
                case 20013: {
                    commandResp = A108Protos.ChannelInfoResponse.parseFrom(bytes);
                    break;
                }
                case 20010:
                case 20015:
                    commandResp = A108Protos.ChannelInfoResponse.parseFrom(bytes);
                    break;
                case 20017:
                    commandResp = A108Protos.OtaResponse.parseFrom(bytes);
                    break;
                case 20006:
                case 20008:
                    commandResp = A108Protos.DevResponse.parseFrom(bytes);
                    break;
                case 20021:
                case 20023:
                    commandResp = A108Protos.BatchBrodCfgResponse.parseFrom(bytes);
                    break;
                case 20024:
                    commandResp = A108Protos.BatchBrodFskResponse.parseFrom(bytes);
                    break;
                default:
                    // Reuses the protobuf exception type so the single catch below handles unknown
                    // ids too.
                    throw new InvalidProtocolBufferException("Unknown commendId(" + cmdId + ")");
            }
            // The message is only formatted into text when debug logging is on.
            if (BleLogger.isDebugEnabled()) {
                BleLogger.logDebug(TAG, "parseFrom-->cmdId : " + cmdId + ", message: " + commandResp.toString());
            }

            return new Command(cmdId, commandResp);
        } catch (InvalidProtocolBufferException e) {
            BleLogger.logError(TAG, e.getMessage(), e);
            return null;
        }
    }
}
