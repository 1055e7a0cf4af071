package com.zaldemex.blelib.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Diffie-Hellman key exchange of the A108 handshake (commands 20001/20002), over the 2048-bit
 * MODP group of RFC 3526 (group 14, generator 2). Public keys travel as 256-byte big-endian
 * numbers. The shared secret (also 256 bytes big-endian) is hashed with SHA-256: bytes 0..15 are
 * the AES key and bytes 16..31 the IV that EncryptUtils uses for commands 20003/20004.
 */
public class DH {
    private static final BigInteger P = new BigInteger(
            "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74"
            + "020BBEA63B139B22514A08798E3404DDEF9519B3CD3A431B302B0A6DF25F1437"
            + "4FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7ED"
            + "EE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF05"
            + "98DA48361C55D39A69163FA8FD24CF5F83655D23DCA3AD961C62F356208552BB"
            + "9ED529077096966D670C354E4ABC9804F1746C08CA18217C32905E462E36CE3B"
            + "E39E772C180E86039B2783A2EC07A28FB5C55DF06F4C52C9DE2BCBF695581718"
            + "3995497CEA956AE515D2261898FA051015728E5A8AACAA68FFFFFFFFFFFFFFFF", 16);
    private static final BigInteger G = BigInteger.valueOf(2);
    private static final int KEY_BYTES = 256;

    private BigInteger privateKey;
    private byte[] publicKey;
    private byte[] key;
    private byte[] iv;

    public void generateKeyPair() {
        SecureRandom random = new SecureRandom();
        do {
            privateKey = new BigInteger(256, random);
        } while (privateKey.compareTo(BigInteger.ONE) <= 0);
        publicKey = toFixed(G.modPow(privateKey, P));
    }

    public byte[] getPublicKey() {
        return publicKey;
    }

    /**
     * Derives the key and IV from the peer's public key (big-endian, any length up to 256 bytes).
     */
    public void generateSecretKey(byte[] peerPublicKey) {
        BigInteger secret = new BigInteger(1, peerPublicKey).modPow(privateKey, P);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(toFixed(secret));
            key = Arrays.copyOfRange(digest, 0, 16);
            iv = Arrays.copyOfRange(digest, 16, 32);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] getKey() {
        return key;
    }

    public byte[] getIv() {
        return iv;
    }

    private static byte[] toFixed(BigInteger value) {
        byte[] raw = value.toByteArray();
        byte[] out = new byte[KEY_BYTES];
        int n = Math.min(raw.length, KEY_BYTES);
        System.arraycopy(raw, raw.length - n, out, KEY_BYTES - n, n);
        return out;
    }
}
