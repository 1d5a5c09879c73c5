// Stand-in for the publisher's store library and the billing service behind it: no billing is
// reached and nothing is paid, so buy completes no purchase. It logs what it is asked under the
// tag "DoodleStore". Only a test sets it to paid (the field paid, through reflection).
package com.dm.doodlestorelibrary;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.Purchase;

public class DoodleStore {
    private static final String TAG = "DoodleStore";

    private static boolean paid = false;

    public DoodleStore(String publicKey, Goods[] goods) {
        Log.d(TAG, "store with " + goods.length + " goods");
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public void buy(Goods goods) {
        if (!paid) {
            Log.d(TAG, "buy " + goods.getSku() + ": not paid");
            return;
        }
        Log.d(TAG, "buy " + goods.getSku() + ": paid");
        goods.onPurchaseSuccess(new Purchase());
    }
}
