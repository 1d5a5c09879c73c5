// Stand-in for the ad mediation library: one ad network and its ad unit id.
package com.doodlemobile.helper;

public class DAdsConfig {
    public final AdsType type;
    public final String id;

    public DAdsConfig(AdsType type, String id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public String toString() {
        return type + ":" + id;
    }
}
