package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Talk-server TCP framing, as read off the SDK (MessageConnection.encode, SignalReceiver): each frame
 * is a 4-byte big-endian length followed by that many bytes of zlib-deflated UTF-8 JSON. The client
 * reads the length from bytes 2-3 only, so frames written here stay below 65536 bytes.
 */
final class Frames {

    private Frames() {
    }

    static byte[] encode(JsonObject json) {
        byte[] text = json.toString().getBytes(StandardCharsets.UTF_8);
        Deflater deflater = new Deflater();
        deflater.setInput(text);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[512];
        while (!deflater.finished()) {
            out.write(chunk, 0, deflater.deflate(chunk));
        }
        deflater.end();
        byte[] zipped = out.toByteArray();
        byte[] packet = new byte[zipped.length + 4];
        packet[0] = (byte) (zipped.length >>> 24);
        packet[1] = (byte) (zipped.length >>> 16);
        packet[2] = (byte) (zipped.length >>> 8);
        packet[3] = (byte) zipped.length;
        System.arraycopy(zipped, 0, packet, 4, zipped.length);
        return packet;
    }

    static void write(OutputStream out, JsonObject json) throws IOException {
        byte[] packet = encode(json);
        synchronized (out) {
            out.write(packet);
            out.flush();
        }
    }

    /** Reads one frame; returns null at end of stream. */
    static JsonObject read(DataInputStream in) throws IOException {
        byte[] header = new byte[4];
        try {
            in.readFully(header);
        } catch (java.io.EOFException e) {
            return null;
        }
        int length = ((header[0] & 255) << 24) | ((header[1] & 255) << 16) | ((header[2] & 255) << 8) | (header[3] & 255);
        if (length < 0 || length > (1 << 22)) {
            throw new IOException("bad frame length " + length);
        }
        byte[] body = new byte[length];
        in.readFully(body);
        return JsonParser.parseString(inflate(body)).getAsJsonObject();
    }

    static String inflate(byte[] data) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(chunk);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(chunk, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IOException(e);
        } finally {
            inflater.end();
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static String str(JsonObject o, String key, String def) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : def;
    }

    static int num(JsonObject o, String key, int def) {
        try {
            return Integer.parseInt(str(o, key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // --- media packet helpers (big-endian ints, as MediaSender/MediaReceiver write and read them) ---

    static int getInt(byte[] b, int off) {
        return ((b[off] & 255) << 24) | ((b[off + 1] & 255) << 16) | ((b[off + 2] & 255) << 8) | (b[off + 3] & 255);
    }

    static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    /** An RTCP-like packet of the given type and total length (a multiple of 4). */
    static byte[] rtcp(int type, int totalLength) {
        byte[] b = new byte[totalLength];
        b[0] = (byte) 0x80;
        b[1] = (byte) type;
        int words = totalLength / 4 - 1;
        b[2] = (byte) (words >>> 8);
        b[3] = (byte) words;
        return b;
    }
}
