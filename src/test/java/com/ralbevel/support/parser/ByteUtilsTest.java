package com.ralbevel.support.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ByteUtilsTest {

    @Test
    public void hexStringsAndBytesRoundTrip() {
        byte[] frame = {(byte) 0xB2, 0x0A, 0x00, (byte) 0xFF};
        assertEquals("b20a00ff", ByteUtils.toHexString(frame));
        assertArrayEquals(frame, ByteUtils.hexToBytes("b20a00ff"));
        assertArrayEquals(new byte[]{0x0A, (byte) 0xBC}, ByteUtils.hexToBytes("abc"));
        assertNull(ByteUtils.toHexString(new byte[0]));
        assertEquals("FF", ByteUtils.toHex((byte) -1));
    }

    @Test
    public void multiByteValuesAreBigEndianAndUnsigned() {
        assertArrayEquals(new byte[]{0x00, 0x12, 0x34}, ByteUtils.intToBytes(0x1234, 3));
        assertArrayEquals(new byte[]{0x56, 0x78}, ByteUtils.intToBytes(0x345678, 2));
        assertEquals(258, ByteUtils.bytesToInt(new byte[]{0x01, 0x02}));
        assertEquals(65535, ByteUtils.bytesToInt(new byte[]{(byte) 0xFF, (byte) 0xFF}));
        assertEquals("4660", ByteUtils.bytesToDecimalString(ByteUtils.intToBytes(4660, 4)));
        assertEquals(255, ByteUtils.toUnsignedInt((byte) 0xFF));
    }

    @Test
    public void bitStringsFollowTheHexDigits() {
        assertEquals("10100101", ByteUtils.hexToBinary("A5"));
        assertEquals("10000000", ByteUtils.byteToBinary((byte) 0x80));
        assertEquals("a5", ByteUtils.binaryToHex("10100101"));
        assertNull(ByteUtils.hexToBinary("A"));
        assertNull(ByteUtils.binaryToHex("1010"));
    }
}
