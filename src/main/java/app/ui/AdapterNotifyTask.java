/*
 * Runnable that adds one message key from a notification payload to the detail fragment's adapter
 * and then redraws the list. It acts only while the fragment's adapter exists and the payload is
 * non-empty. With two or more entries it takes the second entry; with exactly one it takes the
 * first.
 */
package app.ui;

import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ThreadUtil;

public class AdapterNotifyTask implements Runnable {
  public final MessageDetailFragment host;
  public final Object[] payload;

  public AdapterNotifyTask(MessageDetailFragment hostActivity, Object[] data) {
    host = hostActivity;
    payload = data;
  }

  @Override
  public void run() {
    if(MessageDetailFragment.getMessageAdapter(host) != null) {
      // With two or more entries the second one wins, so {"x", "y"} adds "y". An empty array
      // matches neither branch and nothing happens.
      if(payload.length > 1) {
        final String seq = (String) payload[1];
        host.addMessageToAdapter(seq);
        // The main-thread check guards notifyDataSetChanged, which must run on the UI thread.
        ThreadUtil.throwIfNotCalledOnMainThread(AdapterNotifyTask.class.getName());
        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
        MessageDetailFragment.getMessageAdapter(host).notifyDataSetChanged();
      } else if(payload.length == 1) {
        final String key = (String) payload[0];
        host.addMessageToAdapter(key);
        ThreadUtil.throwIfNotCalledOnMainThread(AdapterNotifyTask.class.getName());
        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
        MessageDetailFragment.getMessageAdapter(host).notifyDataSetChanged();
      }
    }
  }
}
