/*
 * Adapts a FirmwareChunker to the BLE library's DataSplitter. Each chunk call advances the chunker
 * and returns its next chunk, ignoring message, index and maxLength. Null, returned once hasNext
 * is false, ends the split.
 */
package com.zaldemex.beebird.device.bleDevice.protocol.transfer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import no.nordicsemi.android.ble.data.DataSplitter;

public class DataSource implements DataSplitter {
    private FirmwareChunker source;

    public DataSource(FirmwareChunker chunker) {
        this.source = chunker;
    }

    @Nullable
    @Override
    public byte[] chunk(@NonNull byte[] message, int index, int maxLength) {
        if (source.hasNext()) {
            source.advance();
            return source.nextChunk();
        }
        return null;
    }
}
