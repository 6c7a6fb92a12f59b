package com.ralbevel.support.entity;

/**
 * @Description 手环型号；code 为手环广播中匹配码之后的型号编码
 */
public enum BandType {
    H701("0701"),
    H705("0705"),
    H706("0706"),
    H707("0707"),
    H709("0709");

    private final String code;

    BandType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * @return 编码对应的型号，未知编码为 null
     */
    public static BandType fromCode(String code) {
        for (BandType type : values()) {
            if (type.code.equalsIgnoreCase(code)) {
                return type;
            }
        }
        return null;
    }
}
