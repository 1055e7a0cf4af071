package com.zaldemex.blelib.handler;

import androidx.annotation.NonNull;

import com.zaldemex.blelib.protocol.ByteUtils;

import no.nordicsemi.android.ble.data.DataMerger;
import no.nordicsemi.android.ble.data.DataStream;

/**
 * Rebuilds whole frames from the notifications of the command characteristic: a frame longer
 * than one notification arrives in pieces. The first piece starts with 0xFE and carries the
 * total length at offset 2; pieces are appended until that many bytes have come. A first piece
 * not starting with 0xFE is handed on as it is (it then fails the frame checks).
 */
public class InitCommandHandler implements DataMerger {

    @Override
    public boolean merge(@NonNull DataStream output, byte[] lastPacket, int index) {
        if (lastPacket == null) {
            return false;
        }
        output.write(lastPacket);
        byte[] received = output.toByteArray();
        if (received.length == 0 || received[0] != (byte) 0xFE) {
            return true;
        }
        if (received.length < 4) {
            return false;
        }
        return received.length >= ByteUtils.readShortAt2(received);
    }
}
