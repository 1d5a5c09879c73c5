// Stand-in for the ad mediation library: a banner's configuration, of which the game gives none.
package com.doodlemobile.helper;

public class BannerConfig {
}
