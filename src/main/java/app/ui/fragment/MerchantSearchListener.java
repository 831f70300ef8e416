/*
 * Reacts to actions in PayWithCashFragment's merchant store list. Selecting a store with a
 * non-empty cash code queues a SearchRunnable on the stage queue. Clicking a row reads the item at
 * that position from the fragment's adapter and navigates to that store.
 */
package app.ui.fragment;

import app.ui.adapter.MerchantStoreAdapter;

import android.text.TextUtils;

import com.valretia.zippie.entities.MerchantStoreObject;
import com.valretia.zippie.utils.Utils;

public class MerchantSearchListener implements MerchantStoreAdapter.StoreActionListener
{
    public final PayWithCashFragment fragment;

    public MerchantSearchListener(PayWithCashFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onStoreSelected(final String cashCode)
    {
        if(!TextUtils.isEmpty(cashCode))
        {
            Utils.runOnStageQueue(new SearchRunnable(this, cashCode));
        }
    }

    @Override
    public void onItemClick(int position)
    {
        // A failed lookup or cast, such as a position outside the adapter, is printed and the
        // click is dropped.
        try
        {
            MerchantStoreObject item = (MerchantStoreObject) fragment.adapter.getItem(position);
            PayWithCashFragment.navigateToStore(this.fragment, item);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
