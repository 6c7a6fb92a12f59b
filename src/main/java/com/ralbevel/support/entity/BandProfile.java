package com.ralbevel.support.entity;

/**
 * @Description 按版本号头部识别的手环固件，及其最新固件版本号末尾
 */
public enum BandProfile {
    H701("01", 32),
    H705("0005", 1),
    H706("0006", 1),
    H707("0007", 1),
    H709("0009", 1);

    private final String header;
    private final int latestVersion;

    BandProfile(String header, int latestVersion) {
        this.header = header;
        this.latestVersion = latestVersion;
    }

    public int getLatestVersion() {
        return latestVersion;
    }

    /**
     * @param header 旧协议为1字节的大写十六进制，新协议为2字节的十六进制
     * @return 对应的固件，未知头部为 null
     */
    public static BandProfile fromHeader(String header) {
        for (BandProfile profile : values()) {
            if (profile.header.equalsIgnoreCase(header)) {
                return profile;
            }
        }
        return null;
    }
}
