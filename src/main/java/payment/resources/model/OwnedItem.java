package payment.resources.model;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product the user owns, as the store service lists it (one JSON object per item).
 */
public class OwnedItem {
    public String itemId;
    /**
     * The pass-through parameter given at purchase; the store keeps it Base64-encoded.
     */
    public String passThroughParam;

    public OwnedItem(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        itemId = jsonObject.optString("mItemId");
        passThroughParam = new String(Base64.decode(jsonObject.optString("mPassThroughParam"), Base64.DEFAULT));
    }
}
