/*
 * Decodes response payloads from the BLE layer into Command objects, choosing the protobuf type
 * from the command id. Unknown ids are raised as InvalidProtocolBufferException, so they take the
 * same path as malformed bytes: the error is logged and null is returned. Successful parses are
 * logged only when debug logging is on.
 */
package com.zaldemex.beebird.device.bleDevice.codec;

import androidx.annotation.NonNull;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.zaldemex.beebird.device.bleDevice.a308.proto.A308Protos;
import com.zaldemex.blelib.BleLogger;
import com.zaldemex.blelib.protocol.Command;
import com.zaldemex.blelib.protocol.CommandDecoder;

/**
 * 数据包解析
 */
public class ResponseParser implements CommandDecoder {
    /**
     * Log tag used for every debug and error line from this decoder.
     */
    private static final String TAG = "l";

    @Override
    public Command decode(int cmdId, @NonNull byte[] responseBytes) {
        Message message;
        try {
            // Each id maps to one message type; 20025 and 20027 both parse as
            // BatchBrodCfgResponse.
            switch (cmdId) {
                case 20002:
                    message = A308Protos.ConnectResponse.parseFrom(responseBytes);
                    break;
                case 20005:
                    message = A308Protos.DeviceParam.parseFrom(responseBytes);
                    break;
                case 20008:
                    message = A308Protos.ChannelStateOperate.parseFrom(responseBytes);
                    break;
                case 20011:
                    message = A308Protos.ChannelInfoOperate.parseFrom(responseBytes);
                    break;
                case 20014:
                    message = A308Protos.UpGradeFileResponse.parseFrom(responseBytes);
                    break;
                case 20017:
                    message = A308Protos.BtEarConnectState.parseFrom(responseBytes);
                    break;
                case 20019:
                    message = A308Protos.BtEarScanControl.parseFrom(responseBytes);
                    break;
                case 20020:
                    // For 20020 the payload is not parsed, so the result is a Command with a null
                    // message and not a null return.
                    message = null;
                    break;
                case 20021:
                    message = A308Protos.BtEarScanItem.parseFrom(responseBytes);
                    break;
                case 20023:
                    message = A308Protos.UserActionStatistics.parseFrom(responseBytes);
                    break;
                case 20025:
                case 20027:
                    message = A308Protos.BatchBrodCfgResponse.parseFrom(responseBytes);
                    break;
                case 20028:
                    message = A308Protos.BatchBrodFskResponse.parseFrom(responseBytes);
                    break;
                default:
                    // Throwing here sends unknown ids into the catch below, so they are logged and
                    // return null like a parse failure.
                    throw new InvalidProtocolBufferException("Unknown commendId(" + cmdId + ")");
            }
            // The null check stops toString from being called for 20020, which has no message.
            if (BleLogger.isDebugEnabled() && null != message) {
                BleLogger.logDebug(TAG, "parseFrom-->cmdId : " + cmdId + ", message: " + message.toString());
            }
            return new Command(cmdId, message);
        } catch (InvalidProtocolBufferException e) {
            BleLogger.logError(TAG, e.getMessage(), e);
        }
        // Reached only after a caught error, so callers must treat null as "nothing decoded".
        return null;
    }
}
