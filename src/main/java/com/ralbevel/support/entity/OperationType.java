package com.ralbevel.support.entity;

/**
 * @Description 指令的操作方式
 */
public enum OperationType {
    WRITE
}
