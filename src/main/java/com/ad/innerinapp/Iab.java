package com.ad.innerinapp;

import android.app.Activity;
import android.content.Intent;

import com.ad.wrapper.AdInstance;
import com.ssd.events.InnerInappAppListener;
import com.ssd.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-app billing for one activity. The purchase result reaches it as the activity result that the
 * host hands on; the no-ads product bought disables ads.
 */
public class Iab implements InnerInappAppListener {
    private static final String TAG = "SSDLOG-Iab";
    /**
     * The request code of a purchase.
     */
    public static final int REQUEST_CODE = 10001;

    private final Activity activity;
    /**
     * The no-ads product's id, "no_ads_product_id" in am_project.txt.
     */
    private final String noAdsProductId;
    private volatile boolean disposed;

    public Iab(Activity activity, JSONObject keysJson) {
        this.activity = activity;
        this.noAdsProductId = keysJson.optString("no_ads_product_id");
    }

    /**
     * Returns whether the result was this Iab's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (disposed || requestCode != REQUEST_CODE) {
            return false;
        }
        String purchase = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        if (resultCode == Activity.RESULT_OK && purchase != null && data.getIntExtra("RESPONSE_CODE", -1) == 0) {
            try {
                String productId = new JSONObject(purchase).optString("productId");
                Logger.i(TAG, "Purchased: " + productId);
                if (!noAdsProductId.isEmpty() && noAdsProductId.equals(productId)) {
                    AdInstance.getInstance(activity).disableAd();
                }
            } catch (JSONException e) {
                Logger.e(TAG, e);
            }
        }
        return true;
    }

    public void dispose() {
        disposed = true;
    }
}
