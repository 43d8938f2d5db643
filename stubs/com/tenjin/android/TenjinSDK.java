// Stand-in for the Tenjin SDK's TenjinSDK (com.tenjin.android.TenjinSDK), an install and
// purchase attribution service. There is no such service here: connect() does nothing, and a
// transaction only goes to the log (tag "TenjinSDK").
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

public class TenjinSDK {
    private static TenjinSDK instance;

    private TenjinSDK() {
    }

    public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
        if (instance == null) {
            instance = new TenjinSDK();
        }
        return instance;
    }

    public void connect() {
    }

    public void transaction(String productId, String currencyCode, int quantity, double unitPrice,
                            String purchaseData, String dataSignature) {
        Log.i("TenjinSDK", "transaction " + productId + " " + quantity + " x " + unitPrice + " " + currencyCode);
    }
}
