package com.ralbevel.support.entity;

/**
 * @Description 可转发通知的应用：包名与显示名
 */
public enum NotificationApp {
    QQ("com.tencent.mobileqq", "QQ"),
    QQHD("com.tencent.minihd.qq", "QQ HD"),
    WECHAT("com.tencent.mm", "WeChat"),
    FACEBOOK("com.facebook.orca", "Messenger"),
    FACEBOOK_KATANA("com.facebook.katana", "Facebook"),
    TWITTER("com.twitter.android", "Twitter"),
    WHATSAPP("com.whatsapp", "WhatsApp"),
    SKYPE("com.skype.raider", "Skype"),
    SKYPE_ROVER("com.skype.rover", "Skype"),
    SNAPCHAT("com.snapchat.android", "Snapchat"),
    LINE("jp.naver.line.android", "LINE");

    private final String packageName;
    private final String displayName;

    NotificationApp(String packageName, String displayName) {
        this.packageName = packageName;
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * @return 包名对应的应用，不在列表中时为 null
     */
    public static NotificationApp fromPackageName(String packageName) {
        for (NotificationApp app : values()) {
            if (app.packageName.equals(packageName)) return app;
        }
        return null;
    }
}
