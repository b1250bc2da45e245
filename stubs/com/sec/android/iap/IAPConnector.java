// Stand-in for the Galaxy Store's in-app purchase service interface (AIDL com.sec.android.iap.IAPConnector),
// not the real one. No store runs here: a bound connector answers that nothing is owned.
package com.sec.android.iap;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IAPConnector {

    Bundle getOwnedList(String packageName, String productType, int pagingIndex, int mode) throws RemoteException;

    abstract class Stub {
        public static IAPConnector asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return new IAPConnector() {
                @Override
                public Bundle getOwnedList(String packageName, String productType, int pagingIndex, int mode) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("STATUS_CODE", 0);
                    bundle.putString("ERROR_STRING", "");
                    bundle.putStringArrayList("RESULT_LIST", new ArrayList<String>());
                    return bundle;
                }
            };
        }
    }
}
