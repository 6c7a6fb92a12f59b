/*
 * Maps screens to integer codes. The codes run from 0 to 19 in order, then 0xf1 to 0xf4 (241 to
 * 244) for the last four.
 */
package com.quaralix.ralbevel.entity;

public enum ScreenEnum {
    ACTIVITY(0),
    SPORT_MODE(1),
    STOP_WATCH(2),
    TIMER(3),
    HEART_RATE(4),
    BREATHING_TRAINING(5),
    SLEEP(6),
    MORE(7),
    PAIR_CODE(8),
    BLOOD_PRESSURE(9),
    BLOOD_OXYGEN(10),
    MESSAGE(11),
    SPORT_STEP(12),
    SPORT_RUN(13),
    SPORT_RIDING(14),
    SPORT_BASKETBALL(15),
    SPORT_FOOTBALL(16),
    SPORT_YOGA(17),
    SPORT_ROPE_SKIPPING(18),
    SPORT_MOUNTAINEERING(19),
    CALORIE(0xf1),
    DISTANCE(0xf2),
    DURATION(0xf3),
    STEP(0xf4);

    private int code;

    ScreenEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Scans values() in order. An unknown code such as 20 returns null, so callers must check the
     * result before use.
     */
    public static ScreenEnum fromCode(int code) {
        for (ScreenEnum workModeEnum : values()) {
            if (workModeEnum.getCode() == code) {
                return workModeEnum;
            }
        }
        return null;
    }
}
