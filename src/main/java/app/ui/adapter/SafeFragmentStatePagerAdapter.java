/*
 * Base class for fragment state pager adapters whose data-set refresh first checks that it runs on
 * the main thread, naming the calling class if not. It then logs where it was called from and
 * hands on to the framework refresh.
 */
package app.ui.adapter;

import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ThreadUtil;

public abstract class SafeFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public SafeFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void notifyDataSetChanged() {
        // Fails when called off the main thread, naming the calling class
        ThreadUtil.throwIfNotCalledOnMainThread(MemoryUtil.getSimpleClassName(new Throwable().getStackTrace()[1].getClassName()));
        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());

        super.notifyDataSetChanged();
    }
}
