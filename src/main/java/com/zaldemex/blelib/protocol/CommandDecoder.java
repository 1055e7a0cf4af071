package com.zaldemex.blelib.protocol;

import androidx.annotation.NonNull;

/**
 * Turns the (decrypted) payload of a received frame into a Command; the command id picks the
 * message type. Returns null for an unknown id or bytes that do not parse.
 */
public interface CommandDecoder {
    Command decode(int cmdId, @NonNull byte[] bytes);
}
