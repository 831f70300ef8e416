/*
 * Switches ContactTabsFragment from its all-contacts container to its app-user container, then
 * fills or refreshes that container. It returns early when the tabs fragment is no longer active,
 * and a missing container is logged rather than thrown.
 */
package app.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

import app.util.FragmentUtils;

import com.valretia.zippie.utils.log.ZippiLog;

import io.miltec.vodi.R;

public class AppUserTabShowRunnable implements Runnable {

    public final ContactTabsFragment fragment;

    public AppUserTabShowRunnable(ContactTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!FragmentUtils.isFragmentActive(fragment))
            return;
        if (ContactTabsFragment.getLayoutView(fragment).findViewById(R.id.contactlist_main_all) != null)
            ContactTabsFragment.getLayoutView(fragment).findViewById(R.id.contactlist_main_all).setVisibility(View.GONE);
        else
            ZippiLog.e(AppUserTabShowRunnable.class.getSimpleName() + "::startFragmentContactZippie():: can not find mLayoutView for id : R.id.contactlist_main_all");

        if (ContactTabsFragment.getLayoutView(fragment).findViewById(R.id.contactlist_main_zippie) != null) {
            ContactTabsFragment.getLayoutView(fragment).findViewById(R.id.contactlist_main_zippie).setVisibility(View.VISIBLE);
            try {
                FragmentManager fragmentManager = FragmentUtils.getChildFragmentManagerCompat(fragment);
                Fragment fragmentZippie = fragmentManager.findFragmentById(R.id.contactlist_main_zippie);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // A new AppUserContactsFragment is added only when the container is empty, with
                // the tabs fragment as both its refresh and chat-control listener; otherwise
                // whatever is there is cast to AppUserContactsFragment and its scroll reset, and a
                // failed cast or transaction ends in the catch below, which only logs.
                if(fragmentZippie == null) {
                    AppUserContactsFragment zippieListFragment = AppUserContactsFragment.newInstance(fragment, fragment);
                    fragmentTransaction.add(R.id.contactlist_main_zippie, zippieListFragment);
                    fragmentTransaction.commit();
                }else {
                    ((AppUserContactsFragment) fragmentZippie).resetScroll();
                }
            } catch (Exception e) {
                ZippiLog.e(AppUserTabShowRunnable.class.getName() + ":: startFragmentContactZippie error due to:: " + e.toString());
            }
        } else
            ZippiLog.e(AppUserTabShowRunnable.class.getSimpleName() + "::startFragmentContactZippie():: can not find mLayoutView for id : R.id.contactlist_main_zippie");
    }
}
