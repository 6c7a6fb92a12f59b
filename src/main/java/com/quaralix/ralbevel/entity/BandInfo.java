/*
 * Holds a band's MAC string, name, BandType and code as public fields.
 */
package com.quaralix.ralbevel.entity;

import com.ralbevel.support.entity.BandType;

public class BandInfo {
    public String bandMac;
    public String bandName;
    public BandType bandType;
    public String bandCode;
}
