package com.ralbevel.support.entity;

/**
 * @Description 发送CRC校验值的结果
 */
public class CrcVerifyResponse extends OrderTaskResponse {
}
