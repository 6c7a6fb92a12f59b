/*
 * Serializable card setting made of a cardType from the CARD_TYPE constants, where sleep is 0,
 * heart rate 1, sport 2 and female 3, plus whether the card is shown.
 */
package com.quaralix.ralbevel.entity;

import java.io.Serializable;

public class CardInfo implements Serializable {

    public static final int CARD_TYPE_HEART_RATE = 1;

    public static final int CARD_TYPE_SLEEP = 0;

    public static final int CARD_TYPE_SPORT = 2;

    public static final int CARD_TYPE_FEMALE = 3;

    public int cardType;

    public boolean isShown;

    public CardInfo(int cardType, boolean isShown) {
        this.cardType = cardType;
        this.isShown = isShown;
    }

    public CardInfo() {
    }
}
