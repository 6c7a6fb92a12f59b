/*
 * Converts between bytes, hex strings, bit strings and integers for the packet parsers. Multi-byte
 * values are treated as big-endian, and byte values are masked to read them as unsigned.
 */
package com.ralbevel.support.parser;

import java.util.Locale;

public class ByteUtils {
    /**
     * bytes转换成hexStr
     */
    public static String toHexString(byte[] data) {
        // Returns null, not an empty string, for a null or empty array. Otherwise it gives two
        // lowercase hex digits per byte, zero-padded so that 0x0A gives "0a".
        StringBuilder buffer = new StringBuilder("");
        if (data != null && data.length > 0) {
            for (int i = 0; i < data.length; i++) {
                int v = data[i] & 0xFF;
                String hv = Integer.toHexString(v);
                if (hv.length() < 2) {
                    buffer.append(0);
                }
                buffer.append(hv);
            }
            return buffer.toString();
        }
        return null;
    }

    /**
     * hex转换成2进制表示
     */
    public static String hexToBinary(String hexString) {
        // Each hex digit becomes exactly four bits, left-padded from the "0000" prefix: "A5" gives
        // "10100101". Odd-length input returns null.
        if (hexString == null || hexString.length() % 2 != 0) {
            return null;
        }
        String bString = "", tmp;
        for (int i = 0; i < hexString.length(); i++) {
            tmp = "0000"
                    + Integer.toBinaryString(Integer.parseInt(hexString
                    .substring(i, i + 1), 16));
            bString += tmp.substring(tmp.length() - 4);
        }
        return bString;
    }

    /**
     * 将Byte类型变成二进制
     */
    public static String byteToBinary(byte b) {
        return hexToBinary(toHex(b));
    }

    /**
     * 将byte值以2位字符16进制方式显示
     */
    public static String toHex(byte b) {
        // Always returns two uppercase digits; a negative byte prints as its unsigned value, so
        // (byte) -1 gives "FF".
        return String.format(Locale.US, "%02X", b);
    }

    /**
     * 二进制字符串转换为16进制
     */
    public static String binaryToHex(String binaryStr) {
        if (binaryStr == null || binaryStr.equals("") || binaryStr.length() % 8 != 0) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        int decimal;
        for (int i = 0; i < binaryStr.length(); i += 4) {
            decimal = 0;
            for (int j = 0; j < 4; j++) {
                // Shift binds more weakly than subtraction, so each bit is shifted by 3 - j;
                // "1010" gives 8 + 2 = 10, written as "a".
                decimal += Integer.parseInt(binaryStr.substring(i + j, i + j + 1)) << 4 - j - 1;
            }
            buffer.append(Integer.toHexString(decimal));
        }
        return buffer.toString();
    }

    public static int bytesToInt(byte[] data) {
        // Reads the bytes as one big-endian number, so {0x01, 0x02} gives 258.
        return Integer.parseInt(toHexString(data), 16);
    }

    /**
     * bytes转换成10进制string
     */
    public static String bytesToDecimalString(byte[] data) {
        return Integer.toString(bytesToInt(data));
    }

    /**
     * 将int类型的数据转换为byte数组 （补零位）
     * 高位补零
     *
     * @param number 整型数据
     * @param length 字节数组长度
     * @return byte数组
     */
    public static byte[] intToBytes(int number, int length) {
        byte[] bytes = new byte[length];
        byte[] newbyte = new byte[bytes.length];
        // Fills bytes little-endian from the low end of number, then reverses them.
        // intToBytes(0x1234, 3) gives {0x00, 0x12, 0x34}; a length below 4 drops the high bytes.
        for (int i = 0; i < bytes.length && i < 4; i++) {
            bytes[i] = (byte) ((number >> (8 * i)) & 0xff);
        }
        for (int i = 0; i < bytes.length; i++) {
            newbyte[bytes.length - 1 - i] = bytes[i];
        }
        return newbyte;
    }

    /**
     * string转成hex
     */
    public static String stringToHex(String str) {
        String hexStr = "";
        for (int i = 0; i < str.length(); i++) {
            // Each char's code is appended in hex without padding, so "A\n" gives "41a".
            hexStr += Integer.toHexString((int) str.charAt(i));
        }
        return hexStr;
    }

    /**
     * 十六进制转byte
     */
    public static byte[] hexToBytes(String str) {
        // An odd-length string is padded on the left, so "abc" is read as "0abc" and gives {0x0A,
        // 0xBC}.
        if (str.length() % 2 == 1) {
            str = "0" + str;
        }
        byte[] buffer = new byte[str.length() / 2];
        for (int i = 0; i < buffer.length; i++) {
            int start = i * 2;
            try {
                buffer[i] = (byte) (Integer.parseInt(str.substring(start, start + 2), 16) & 0xff);
            } catch (Exception e) {
                // A pair that fails to parse leaves its byte at 0 and conversion carries on.
                e.printStackTrace();
            }
        }
        return buffer;
    }

    /**
     * 获取无符号值
     *
     * @param v 输入数值
     * @return 无符号值
     */
    public static int toUnsignedInt(byte v) {
        // Masks off sign extension: (byte) 0xFF gives 255 rather than -1.
        return v & 0xFF;
    }
}
