package com.ralbevel.support.entity;

/**
 * @Description 指令类型。旧协议的指令码取自指令帧（0x16 帧的第 2 字节，或单字节帧头），新协议（0xB0 读、0xB2 写）
 * 的指令码写在帧的第 2 字节；应答的第 2 字节（少数为第 1 字节）回显指令码。枚举本身可序列化，随 Intent 传递。
 */
public enum OrderType {
    getBatteryDailyStepCount(0x00, "获取电池电量，单日步数"),
    getAllSteps(0x01, "读取所有计步数据"),
    getAllSleepRecord(0x03, "读取所有睡眠数据"),
    getFirmwareVersion(0x06, "获取固件版本编号"),
    getInnerVersion(0x09, "获取内部的版本编号"),
    RESET_DATA(0x0A, "重置数据"),
    CLOSE_BAND(0x0B, "关闭手环"),
    setSystemTime(0x11, "设置系统时间"),
    getSleepHeartCount(0x12, "获取总计睡眠记录与心率记录"),
    setHeartRateInterval(0x17, "设置心率测量周期"),
    setFunctionDisplay(0x19, "设置功能显示顺序"),
    setShakeBand(0x1A, "设置手环震动"),
    setUserInfo(0x21, "设置用户信息"),
    setUnitType(0x23, "设置单位类型"),
    setTimeFormat(0x24, "设置时间格式"),
    setAutoLigten(0x25, "自动亮屏"),
    setBandAlarm(0x26, "设置闹钟提醒"),
    setLastScreen(0x27, "设置上次显示界面"),
    getCRCVerifyResult(0x28, "获取CRC校验结果"),
    setSitLongTimeAlert(0x2A, "设置久坐提醒"),
    READ_ALARMS(0x31, "读闹钟提醒"),
    READ_SETTING(0x32, "读设置"),
    READ_SIT_ALERT(0x33, "读久坐提醒"),
    setWhatsAppNotify(0x9D, "设置WhatsApp通知"),
    setTwitterNotify(0x9F, "设置推特通知"),
    setSmsNotify(0x9E, "设置短信通知"),
    setCallNotify(0xA0, "设置来电通知"),
    setQqNotify(0xA1, "设置QQ通知"),
    setWechatNotify(0xA2, "设置微信通知"),
    setFacebookNotify(0xA3, "设置Facebook通知"),
    setSnapchatNotify(0xA4, "设置Snapchat通知"),
    setSkypeNotify(0xA5, "设置Skype通知"),
    setLineNotify(0xA8, "设置Line通知"),
    Z_READ_ALARMS(0x40, "读闹钟"),
    Z_READ_AUTO_LIGHTEN(0x41, "读翻腕亮屏"),
    Z_READ_CUSTOM_SCREEN(0x42, "读显示页面"),
    Z_READ_HEART_RATE_INTERVAL(0x43, "读心率间隔"),
    Z_READ_LAST_SCREEN(0x44, "读上次显示"),
    Z_READ_NODISTURB(0x45, "读勿扰模式"),
    Z_READ_SIT_ALERT(0x46, "读久坐提醒"),
    Z_READ_STEP_TARGET(0x47, "读运动目标"),
    Z_READ_TIME_FORMAT(0x48, "读时间格式"),
    Z_READ_UNIT_TYPE(0x49, "读单位制"),
    Z_READ_USER_INFO(0x4A, "读用户信息"),
    Z_STEPS_CHANGES_LISTENER(0x4B, "计步变化监听"),
    Z_WRITE_ALARMS(0x4C, "写闹钟"),
    Z_WRITE_AUTO_LIGHTEN(0x4D, "写翻腕亮屏"),
    Z_WRITE_BRIGHTNESS(0x4E, "写屏幕亮度"),
    Z_WRITE_CLOSE(0x4F, "关机"),
    Z_WRITE_CUSTOM_SCREEN(0x50, "写显示页面"),
    Z_WRITE_CUSTOM_SORT_SCREEN(0x51, "写显示页面顺序"),
    Z_WRITE_DATE_FORMAT(0x52, "写日期格式"),
    Z_WRITE_DIAL(0x53, "写表盘"),
    Z_WRITE_HEART_RATE_INTERVAL(0x54, "写心率间隔"),
    Z_WRITE_LAST_SCREEN(0x55, "写上次显示"),
    Z_WRITE_NODISTURB(0x56, "写勿扰模式"),
    Z_WRITE_SCREEN_BG(0x57, "写表盘背景"),
    Z_WRITE_SHAKE_STRENGTH(0x58, "写震动强度"),
    Z_WRITE_SIT_ALERT(0x59, "写久坐提醒"),
    Z_WRITE_STEP_TARGET(0x5A, "写运动目标"),
    Z_WRITE_SYSTEM_TIME(0x5B, "写入系统时间"),
    Z_WRITE_TIME_FORMAT(0x5C, "设置24小时/12小时制"),
    Z_WRITE_UNIT_TYPE(0x5D, "设置单位制"),
    Z_WRITE_USER_INFO(0x5E, "写入用户信息"),
    Z_WRITE_NOTIFY(0x5F, "写分类通知"),
    Z_WRITE_CONTENT_NOTIFY(0x60, "写通知内容"),
    Z_READ_DIAL(0x61, "读表盘");

    private final int orderCode;
    private final String orderName;

    OrderType(int orderCode, String orderName) {
        this.orderCode = orderCode;
        this.orderName = orderName;
    }

    public int getOrderCode() {
        return orderCode;
    }

    public String getOrderName() {
        return orderName;
    }
}
