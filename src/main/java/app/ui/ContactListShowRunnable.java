/*
 * Shows the all-contacts list inside the contact tabs fragment and hides the other contact list.
 * It works only while the fragment is active. It makes the all-contacts container visible, then
 * either adds a new AllContactsFragment there through the child fragment manager or reloads the
 * one already present. A container view that cannot be found is logged rather than thrown.
 */
package app.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

import com.valretia.zippie.utils.log.ZippiLog;

import app.util.FragmentUtils;

import io.miltec.vodi.R;

public class ContactListShowRunnable implements Runnable {

    public final ContactTabsFragment owner;

    public ContactListShowRunnable(ContactTabsFragment owner) {

        this.owner = owner;
    }

    @Override
    public void run() {

        // The runnable may run after the fragment is no longer active, so all view work is skipped
        // then.
        if (!FragmentUtils.isFragmentActive(owner)) {

            return;
        }
        if (ContactTabsFragment.getLayoutView(owner).findViewById(R.id.contactlist_main_all) != null) {
            ContactTabsFragment.getLayoutView(owner).findViewById(R.id.contactlist_main_all).setVisibility(View.VISIBLE);
            try {
                // Any exception from the fragment manager, the add or the cast below is caught and
                // logged, which leaves the container visible but possibly empty.
                FragmentManager fm = FragmentUtils.getChildFragmentManagerCompat(owner);
                Fragment fg = fm.findFragmentById(R.id.contactlist_main_all);
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                // Only one AllContactsFragment is ever added to the container; later runs reload
                // the existing one. The cast assumes whatever sits in the container is that type.
                if (fg == null) {
                    fragmentTransaction
                            .add(R.id.contactlist_main_all, AllContactsFragment.newInstance(owner, owner));
                    // commit schedules the add on the fragment manager rather than applying it at
                    // once.
                    fragmentTransaction.commit();
                } else {
                    AllContactsFragment fragment = (AllContactsFragment) fg;
                    fragment.reloadList();
                }
            } catch (Exception e) {
                ZippiLog.e(ContactListShowRunnable.class.getName() + ":: startFragmentContactAll error due to:: " + e.toString());
            }
        } else {
            ZippiLog.e(ContactListShowRunnable.class.getSimpleName() + "::startFragmentContactAll():: can not find mLayoutView for id : R.id.contactlist_main_all");
        }

        // The second container is looked up on its own, so it is still hidden when the first
        // lookup found nothing.
        if (ContactTabsFragment.getLayoutView(owner).findViewById(R.id.contactlist_main_zippie) != null) {
            ContactTabsFragment.getLayoutView(owner).findViewById(R.id.contactlist_main_zippie).setVisibility(View.GONE);
        } else {
            ZippiLog.e(ContactListShowRunnable.class.getSimpleName() + "::startFragmentContactAll():: can not find mLayoutView for id : R.id.contactlist_main_zippie");
        }
    }
}
