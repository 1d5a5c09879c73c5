/*
 * Supplies the fixed settings that AbsUnityActivity reads through overridden getters: analytics,
 * ad and licensing keys, feature switches, screen orientation and the product SKU list. Each
 * getter just returns a static constant, except isFlurry, which also depends on the OS version
 * check. The base class decides when and how these values are used.
 */
package com.norrorio.motorider;

import com.norrorio.general.AbsUnityActivity;
import com.norrorio.hardware.AndroidVersion;

public class GameActivity extends AbsUnityActivity {
    private static final String sFlurryId = "YOUR_FLURRY_API_KEY";
    private static final String sAdmobId = "YOUR_ADMOB_AD_UNIT_ID";
    private static final String sGAId = "";
    private static final String sPurchaseId = "YOUR_PLAY_LICENSE_PUBLIC_KEY";

    private static final String sTapjoyAppId = "";
    private static final String sTapjoySecretKey = "";

    private static final boolean sIsFlurry = true;
    private static final boolean sIsPlatform = true;
    private static final boolean sIsTestTime = true;
    private static final boolean sIsLandScape = true;
    private static final boolean sIsTapjoy = false;

    /**
     * The order of these product identifiers is the order getSkuId hands to the base class;
     * reordering changes the array position of each SKU.
     */
    private static final String[] sSkuId = {
            "cash_01",
            "cash_02",
            "cash_03",
            "cash_04",
            "cash_05",
            "cash_06",
            "coin_01",
            "coin_02",
            "coin_03",
            "coin_04",
            "coin_05",
            "coin_06",
            "lto_01",
            "lto_02",
            "lto_03",
            "lto_04",
            "lto_05",
            "lto_06"
    };

    @Override
    public boolean isTestTime() {
        return sIsTestTime;
    }

    @Override
    public boolean isFlurry() {
        // Flurry is reported enabled only when AndroidVersion.IsHigherThan23() is true; otherwise
        // false is returned whatever sIsFlurry holds.
        if (AndroidVersion.IsHigherThan23())
            return sIsFlurry;

        return false;
    }

    @Override
    public boolean isPlatform() {
        return sIsPlatform;
    }

    @Override
    public boolean isLandscape() {
        return sIsLandScape;
    }

    @Override
    public boolean isTapjoy() {
        return sIsTapjoy;
    }

    @Override
    public String getFlurryId() {
        return sFlurryId;
    }

    @Override
    public String getAdmobId() {
        return sAdmobId;
    }

    @Override
    public String getGAId() {
        return sGAId;
    }

    @Override
    public String getPurchaseId() {
        return sPurchaseId;
    }

    @Override
    public String getTapjoyAppId() {
        return sTapjoyAppId;
    }

    @Override
    public String getTapjoySecretKey() {
        return sTapjoySecretKey;
    }

    @Override
    public String[] getSkuId() {
        return sSkuId;
    }
}
