// Stand-in for the ad mediation library: the ad networks the game names.
package com.doodlemobile.helper;

public enum AdsType {
    Admob
}
