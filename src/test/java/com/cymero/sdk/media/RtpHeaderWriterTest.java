package com.cymero.sdk.media;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RtpHeaderWriterTest {

    /**
     * init(type, uid, cid): version 2, the type in byte 1, uid in bytes 4-7, cid in 8-11; a
     * 5-byte payload is padded to a word, the padding bit set and bytes 2-3 hold words - 1.
     */
    @Test
    public void headerAndPaddedPayload() {
        byte[] buf = new byte[64];
        RtpHeaderWriter w = new RtpHeaderWriter(buf, 12);
        w.init(202, 1001, 7);
        assertEquals(0x80, buf[0] & 0xff);
        assertEquals(202, buf[1] & 0xff);
        assertEquals(1001, RtpHeaderWriter.readInt(buf, 4, 8));
        assertEquals(7, RtpHeaderWriter.readInt(buf, 8, 12));

        w.setPayload(new Packet(new byte[]{1, 4, 'a', 'b', 'c'}, 5));
        assertEquals(20, w.getLength());
        assertEquals(0xA0, buf[0] & 0xff);
        assertEquals(4, RtpHeaderWriter.readInt(buf, 2, 4));
        assertEquals('c', buf[16]);
        assertEquals(0, buf[17]);
    }

    /** A 16-bit sequence number wraps: 65536 is written as 0. */
    @Test
    public void sequenceWraps() {
        byte[] buf = new byte[16];
        RtpHeaderWriter w = new RtpHeaderWriter(buf, 12);
        w.setSequence(65535);
        assertEquals(65535, RtpHeaderWriter.readInt(buf, 2, 4));
        w.setSequence(65536);
        assertEquals(0, RtpHeaderWriter.readInt(buf, 2, 4));
    }

    /**
     * Across the wrap 65534, 65535, 0, 1 every packet counts, one 64K cycle is added and the
     * extended range gives no loss; a late packet from before the wrap is not counted.
     */
    @Test
    public void sequenceTrackerCountsAcrossWrap() {
        SequenceTracker t = new SequenceTracker();
        t.reset();
        t.initSeq(65533);
        assertEquals(1, t.updateSequence(65534));
        assertEquals(1, t.updateSequence(65535));
        assertEquals(1, t.updateSequence(0));
        assertEquals(1, t.updateSequence(1));
        assertEquals(0, t.updateSequence(65535));

        assertEquals(0x10000, t.cycles);
        assertEquals(1, t.maxSeq);
        int extendedMax = t.cycles + t.maxSeq;
        assertEquals(4, extendedMax - t.baseSeq + 1);
        assertEquals(4, t.receivedCount);
    }
}
