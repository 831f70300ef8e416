/*
 * Reacts to changes in the device contact store. Once the initial contact sync is done, change
 * callbacks are throttled using a timestamp kept on the application, and a ContactSyncTask is
 * queued on TaskExecutor. Before that, a full ContactRequestTask sync is queued only when contacts
 * exist and the user is registered. Any exception is caught and printed, so the callback itself
 * never throws.
 */
package app.core;

import app.contacts.sync.ContactRepository;
import app.request.TaskExecutor;

import android.database.ContentObserver;
import android.os.Handler;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.log.ZippiLog;

public class ContactObserver extends ContentObserver {

    public final ZippieApplication application;


    public ContactObserver(ZippieApplication application, Handler h) {
        super(h);
        this.application = application;
    }

    @Override
    public void onChange(boolean bSelfChange) {
        super.onChange(bSelfChange);
        try {
            if (SaveData.getInstance().isSynsContactInit()) {
                long currentTime = System.currentTimeMillis();
                ZippiLog.i("ZippieApplication::mContactNativeObserver::onChange CurrentTimeReceivedContactChange:"
                        + currentTime + " LastTimeReceivedContactChange:" + ZippieApplication.getTimestamp(application));
                // A zero or negative stored time means no change has been seen yet. Example: with
                // last 1000 ms and now 1050, the gap of 50 is under 100, so the change is dropped;
                // now 1100 gives 100, so a sync is queued and 1100 is stored.
                if (ZippieApplication.getTimestamp(application) <= 0 || (currentTime - ZippieApplication.getTimestamp(application) >= 100)) {
                    ZippieApplication.setTimestamp(application, currentTime);
                    TaskExecutor.getInstance().submit(new ContactSyncTask(ContactObserver.this));
                }

            } else {
                if (ContactRepository.getInstance().hasContacts(ZippieApplication.instance) && SaveData.getInstance().isRegistered()) {
                    TaskExecutor.getInstance().submit(new ContactRequestTask(ContactObserver.this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
