/*
 * Runs once the Facebook friends batch has finished and then tells the helper's current listener,
 * if one is set, through its onCancel callback.
 */
package app.api;

import com.facebook.GraphRequestBatch;

public class BatchCallback implements GraphRequestBatch.Callback {

    public final FacebookHelper helper;

    public BatchCallback(FacebookHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onBatchCompleted(GraphRequestBatch batch) {
        if (helper.getListener() != null) {
            helper.getListener().onCancel();
        }
    }
}
