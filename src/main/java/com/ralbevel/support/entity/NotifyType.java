package com.ralbevel.support.entity;

/**
 * @Description 提醒的种类（H705 的分类通知），编号随帧发给手环
 */
public enum NotifyType {
    PHONE_CALL(0),
    SMS(1),
    WECHAT(2),
    QQ(3),
    WHATSAPP(4),
    FACEBOOK(5),
    TWITTER(6),
    SKYPE(7),
    SNAPCHAT(8),
    LINE(9);

    private final int code;

    NotifyType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
