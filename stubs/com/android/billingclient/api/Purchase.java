// Stand-in for the billing library: a completed purchase, handed to the good that was bought.
package com.android.billingclient.api;

public class Purchase {
}
