package com.ralbevel.support.entity;

/**
 * @Description CRC校验结果
 */
public class CrcVerifyResult extends OrderTaskResponse {
    public int status;
    public byte[] crc;
    public int progress;
}
