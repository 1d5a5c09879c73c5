/*
 * Represents one store product whose purchase callback forwards its numeric id to the owning
 * activity's onPurchaseSuccess, which it gets from the three-argument constructor.
 */
package com.norrorio.motorider;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.dm.doodlestorelibrary.Goods;
import com.norrorio.general.AbsUnityActivity;

public class DoodleGood extends Goods {
    public int id;
    private AbsUnityActivity activity;

    /**
     * The activity is left null here, so onPurchaseSuccess on such an instance has no activity to
     * report to.
     */
    public DoodleGood(String sku) {
        super(sku);
    }

    public DoodleGood(AbsUnityActivity pActivity, String sku, int id) {
        super(sku);
        this.activity = pActivity;
        this.id = id;
        Log.v("DoodleStore", "create " + sku + " " + id);
    }

    @Override
    public void onPurchaseSuccess(Purchase purchase) {
        Log.v("DoodleStore", "purchase success");
        activity.onPurchaseSuccess(id);
    }
}
