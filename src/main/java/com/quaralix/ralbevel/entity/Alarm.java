/*
 * Serializable alarm record that keeps every value as a string. toString prints time, state and
 * type but leaves out id.
 */
package com.quaralix.ralbevel.entity;

import java.io.Serializable;

public class Alarm implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String time;
    public String state;
    public String type;

    @Override
    public String toString() {
        return "Alarm{" +
                "time='" + time + '\'' +
                ", state='" + state + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

}
