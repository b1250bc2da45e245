package payment.resources.session;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.IBinder;

import com.samsung.android.sdk.iap.lib.activity.CheckPackageActivity;
import com.sec.android.iap.IAPConnector;

import java.util.ArrayList;

import payment.owned.OwnedProductTask;
import payment.owned.PaymentTask;
import payment.resources.listener.PaymentListener;
import payment.resources.listener.PurchaseListener;
import payment.resources.session.task.PurchaseQueryTask;

/**
 * Connection to the Galaxy Store's in-app purchase service, shared by the whole app. Tasks wait in
 * the queue until the service is bound, then run in order.
 */
public class PurchaseSession {

    public static final int OPERATION_MODE_PRODUCTION = 0;

    static final String STORE_PACKAGE = "com.sec.android.app.samsungapps";
    static final String SERVICE_ACTION = "com.samsung.android.iap.service.IAPService";

    public static PurchaseSession instance;

    public Context context;
    public int mode = OPERATION_MODE_PRODUCTION;
    public IAPConnector service;
    public PurchaseQueryTask queryTask;
    public final ArrayList<PaymentTask> tasks = new ArrayList<PaymentTask>();
    /**
     * Told the outcome of the payment screen.
     */
    public PaymentListener paymentListener;

    /**
     * Thrown when a request starts while a query is still running.
     */
    public static class InProgressException extends Exception {
        public InProgressException(String message) {
            super(message);
        }
    }

    public static PurchaseSession getInstance(Context context) {
        if (instance == null) {
            instance = new PurchaseSession();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setOperationMode(int mode) {
        this.mode = mode;
    }

    public void checkInProgress() throws InProgressException {
        if (queryTask != null && queryTask.getStatus() == AsyncTask.Status.RUNNING) {
            throw new InProgressException("another operation is running");
        }
    }

    /**
     * 0 when the Galaxy Store is installed and enabled; otherwise the type of dialog
     * CheckPackageActivity shows (1 = not installed, 2 = disabled).
     */
    public static int checkStore(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(STORE_PACKAGE, 0);
            return info.enabled ? 0 : 2;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    /**
     * Queries the products the user owns of the given type ("all" for every type); the listener
     * receives them.
     */
    public void getOwnedList(String productType, PurchaseListener listener) {
        try {
            OwnedProductTask task = new OwnedProductTask(instance, context, listener);
            OwnedProductTask.productCode = productType;
            tasks.add(task);

            checkInProgress();
            int result = checkStore(context);
            if (result == 0) {
                bindService();
            } else {
                tasks.remove(task);
                Intent intent = new Intent(context, CheckPackageActivity.class);
                intent.putExtra("DialogType", result);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (InProgressException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the store service, then runs the queued tasks. A service that cannot be bound leaves
     * service null, so each task reports an error.
     */
    public void bindService() {
        if (service != null) {
            runTasks();
            return;
        }
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(STORE_PACKAGE);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IAPConnector.Stub.asInterface(binder);
                runTasks();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            runTasks();
        }
    }

    void runTasks() {
        while (!tasks.isEmpty()) {
            tasks.remove(0).startQuery();
        }
    }
}
