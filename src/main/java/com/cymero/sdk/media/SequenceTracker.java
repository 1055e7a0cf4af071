/*
 * Tracks the sequence numbers of one incoming RTP stream, deciding packet by packet whether to
 * count it, and keeps wrap cycles, counts and sender report values for loss statistics. A new
 * source must deliver two consecutive numbers before anything is counted. updateSequence returns 1
 * for a counted packet and 0 otherwise.
 */
package com.cymero.sdk.media;

class SequenceTracker {
    private int probation = 1;
    int maxSeq = 0;
    int baseSeq = 0;
    private int badSeq = 0;
    int cycles = 0;
    int receivedCount = 0;
    int receivedPrior = 0;
    int expectedPrior = 0;
    int lastSrPackets = 0;
    private long jitter = 0;
    private long lastRtpTs = 0;
    long ntpTimestamp = 0;
    long rtpTimestamp = 0;
    private int bytesRead = 0;
    SequenceTracker(){

    }
    void reset()
    {
        maxSeq=0;
        initSeq(maxSeq);
        cycles = 0;

        receivedCount = 0;
        receivedPrior = 0;
        expectedPrior = 0;
        lastRtpTs = 0;
        ntpTimestamp = 0;
        rtpTimestamp = 0;
        bytesRead = 0;

        probation = 1;

    }
    void initSeq(int seqNo)
    {
        baseSeq = seqNo;
        maxSeq = seqNo;
        badSeq = 65536 + 1; /* so seq == bad_seq is false */
        cycles = 0;
        receivedCount = 0;
        receivedPrior = 0;
        lastSrPackets = 0;
    }

    void setSenderReport(long ntpTs, long rtpTs)
    {
        ntpTimestamp = ntpTs;
        rtpTimestamp = rtpTs;
    }
    /**
     * Stores the packet count from a sender report and snapshots receivedCount as receivedPrior.
     */
    void updateExpected(int packetsInSr)
    {
        lastSrPackets = packetsInSr;
        receivedPrior = receivedCount;
    }
    /**
     * True only right after the first counted packet since the last initSeq, when receivedCount is
     * exactly 1.
     */
    boolean isValid()
    {
        return receivedCount == 1;
    }
    int updateSequence(int cur_seq)
    {
        // udelta is the forward distance from maxSeq modulo 65536. maxSeq 65534 and cur_seq 2 give
        // 4, which is a wrap, so cycles grows by 65536.
        int udelta = cur_seq - maxSeq + 0x10000 & 65536 - 1;
        // In probation a number is accepted only if it follows maxSeq. E.g. after reset, 100 sets
        // maxSeq and returns 0; then 101 restarts counting from 101 and is counted.
        if (probation != 0) {
            if (cur_seq == maxSeq + 1) {
                probation--;
                maxSeq = cur_seq;
                if (probation != 0) {
                    return 0;
                }
                initSeq(cur_seq);
            } else {
                probation = 1;
                maxSeq = cur_seq;
                return 0;
            }
        } else if (udelta < 500) {
            if (cur_seq < maxSeq) {
                /*
                 * Sequence number wrapped - count another 64K cycle.
                 */
                cycles += 0x10000;
            }
            maxSeq = cur_seq;
        } else if (udelta <= 0x10000 - 100) {
            /*
             * The sequence number made a very large jump. If two sequential
             * packets arrive, accept the latter.
             */
            if (cur_seq == badSeq) {
                initSeq(cur_seq);
            } else {
                // A jump of 500 to 65436 is counted only if the next packet is exactly one higher.
                // maxSeq 10 then 5000 sets badSeq to 5001, and a following 5001 restarts counting.
                badSeq = cur_seq + 1 & 0xffff;
                return 0;
            }
        } else {
            /* duplicate or reordered packet */
            return 0;
        }

        ++receivedCount;
        return 1;
    }
}
