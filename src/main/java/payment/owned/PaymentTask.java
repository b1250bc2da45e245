package payment.owned;

import android.content.Context;

import payment.resources.session.PurchaseSession;

/**
 * One request to the store service. The session starts it with startQuery() once the service is
 * bound; the task reports through onEndProcess() when it ends, with its outcome in result.
 */
public abstract class PaymentTask {

    /**
     * Outcome of a task: code 0 is success, any other code is an error described by message.
     */
    public static class Result {
        public int code = 0;
        public String message = "";
    }

    public PurchaseSession session;
    public Context context;
    public Result result = new Result();

    public PaymentTask(PurchaseSession session, Context context) {
        this.session = session;
        this.context = context;
    }

    public abstract void startQuery();

    public abstract void onEndProcess();

    /**
     * Ends the task and reports its result.
     */
    public void finishTask() {
        onEndProcess();
    }
}
