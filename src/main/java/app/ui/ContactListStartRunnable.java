/*
 * When run, shows the all-contacts container of a contact list fragment, adds an out-contact page
 * fragment into it through the child fragment manager if that container holds no fragment yet, and
 * hides the separate zippie container. It returns early when the fragment is not active, so
 * running it late does not touch the views of an inactive fragment.
 */
package app.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

import app.util.FragmentUtils;

import com.valretia.zippie.utils.log.ZippiLog;

import io.miltec.vodi.R;

public class ContactListStartRunnable implements Runnable {

    public final ContactListFragment fragment;

    public ContactListStartRunnable(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Returning here skips every view lookup below; what counts as active is decided by
        // FragmentUtils.
        if (!FragmentUtils.isFragmentActive(fragment)) return;

        if (ContactListFragment.getLayoutView(fragment).findViewById(R.id.contactlist_main_all) != null) {
            ContactListFragment.getLayoutViewForFragment(fragment).findViewById(R.id.contactlist_main_all).setVisibility(View.VISIBLE);
            try {
                FragmentManager fm = FragmentUtils.getChildFragmentManagerCompat(fragment);
                // Looking up the container id keeps repeated runs from stacking a second page
                // fragment in the same container.
                if (fm.findFragmentById(R.id.contactlist_main_all) == null) {
                    Fragment tmpFragment = VodiOutContactPageFragment.newInstance(null, null);
                    if (!tmpFragment.isAdded()) {
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.add(R.id.contactlist_main_all, tmpFragment);
                        // The fragment manager carries out a commit asynchronously, so the page
                        // appears on a later pass of the main thread.
                        transaction.commit();
                    }
                }
            } catch (Exception e) {
                // A failure while adding the page is only logged, and the zippie container below
                // is still hidden.
                ZippiLog.e(ContactListStartRunnable.class.getName() + ":: " + "startFragmentContactAll error due to" + ":: " + e.toString());
            }
        } else {
            ZippiLog.e(ContactListStartRunnable.class.getSimpleName() + "::" + "startFragmentContactAll()" + ":: can not find mLayoutView for id : R.id.contactlist_main_all");
        }

        // Runs whether or not the block above succeeded; a missing container is logged, not
        // thrown.
        if (ContactListFragment.getLayoutViewForList(fragment).findViewById(R.id.contactlist_main_zippie) != null) {
            ContactListFragment.getLayoutViewForNoData(fragment).findViewById(R.id.contactlist_main_zippie).setVisibility(View.GONE);
        } else {
            ZippiLog.e(ContactListStartRunnable.class.getSimpleName() + "::" + "startFragmentContactAll()" + ":: can not find mLayoutView for id : R.id.contactlist_main_zippie");
        }
    }
}
