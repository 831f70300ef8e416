/*
 * Sync adapter for the Android account sync framework whose sync pass only writes a debug log
 * line.
 */
package app.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.valretia.zippie.utils.log.ZippiLog;

public class SyncAdapter extends AbstractThreadedSyncAdapter {
    public SyncAdapter(final Context context, final boolean autoInitialize) {
        super(context, autoInitialize);
    }

    /**
     * allowParallelSyncs lets the framework run syncs for different accounts at the same time.
     */
    public SyncAdapter(final Context context, final boolean autoInitialize, final boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
    }

    @Override
    public void onPerformSync(final Account account, final Bundle extras, final String authority,
                              final ContentProviderClient provider, final SyncResult syncResult) {
        // Nothing is written to syncResult, so the framework sees each sync as finished without
        // errors.
        ZippiLog.d("SyncAdapter::onPerformSync");
    }
}
