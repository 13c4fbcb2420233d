// Stand-in for Play Billing's purchase history record, read from its JSON.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseHistoryRecord {
    private final String mOriginalJson;
    final JSONObject json;

    public PurchaseHistoryRecord(String originalJson, String signature) throws JSONException {
        mOriginalJson = originalJson;
        json = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    /**
     * Only productId is read, so a missing one gives [""], not an empty list.
     */
    public List<String> getProducts() {
        return Collections.singletonList(json.optString("productId"));
    }
}
