// Stand-in for Samsung's In-App Purchase helper library (com.samsung.android.sdk.iap.lib), not the real one.
// No Galaxy Store runs here, so the screen ends at once with a canceled result.
package com.samsung.android.sdk.iap.lib.activity;

import android.app.Activity;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
