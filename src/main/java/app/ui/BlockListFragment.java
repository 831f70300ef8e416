/*
 * Shows the user's blocked contacts in a RecyclerView and opens a contact picker to add more.
 * initView turns the block list held by SaveData into adapter rows, each with a display name, a
 * local phone string and an isSingle flag, and switches between the list and an empty-state view.
 * One observer is registered for six UiNotificationCenter events in onCreate and removed in
 * onDestroy. refreshBlockList repeats the visibility switch and posts a BlockContactRunnable. When
 * the fragment is inactive it sets hasNewBlock instead, so that onResume runs the refresh later.
 * Static accessors hand the fragment's fields to other classes that hold an instance.
 */
package app.ui;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import app.ui.adapter.ContactBlockAdapter;
import app.ui.fragment.BaseFragment;
import app.parcel.AccountContact;
import app.api.SdkRegistry;
import app.notify.EventBus;
import app.notify.UiNotificationCenter;
import app.util.ContactHelper;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ContactBlockListObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.enums.ModeStart;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiFloatingButton;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class BlockListFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {

    /**
     * Built with this fragment as its target, registered for six event ids in onCreate, and set to
     * null in onDestroy, so nothing may use it after destruction.
     */
    public UiNotificationCenter.UiObserver notificationListener = new BlockListNotificationListener(this);

    public ContactBlockAdapter blockListAdapter;
    public RecyclerView blockListView;
    /**
     * Cleared in onCreate and at the end of every refresh that actually runs; onResume looks at it
     * only when the network is available.
     */
    public boolean hasNewBlock = false;// set when a refresh was skipped because the fragment was not active

    public BlockListFragment() {
        super();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.contact_block_list_lay;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        blockListView = (RecyclerView) v.findViewById(R.id.recycler_block_list);
        // Below Lollipop the floating button's margins are zeroed before the click listener is
        // attached; on newer versions only the listener is set, and both branches cast the view to
        // VodiFloatingButton.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            ImageButton addNumber = (VodiFloatingButton) mLayoutView
                    .findViewById(R.id.add_contact_block);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) addNumber
                    .getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            addNumber.setLayoutParams(params);
            addNumber.setOnClickListener(this);
        } else {
            final ImageButton addNumber = (VodiFloatingButton) mLayoutView
                    .findViewById(R.id.add_contact_block);
            addNumber.setOnClickListener(this);
        }

        blockListView.setItemAnimator(new DefaultItemAnimator());
        // Declares that content changes do not alter the RecyclerView's own size, which lets it
        // skip a full relayout on each item change.
        blockListView.setHasFixedSize(true);
        VodiLinearLayoutManager layoutManager = new VodiLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        blockListView.setLayoutManager(layoutManager);

        // The adapter always receives a list, because buildContactList returns an empty list when
        // the stored list is null.
        blockListAdapter = new ContactBlockAdapter(
                buildContactList(SaveData.getInstance().getBlockContact().getBlockContactList()));
        blockListView.setAdapter(blockListAdapter);
        // The item listener is attached only when the stored list has entries, so a fragment that
        // starts with an empty list gets no ContactBlockListener from this method.
        if (SaveData.getInstance().getBlockContact().getBlockContactList() != null
                && SaveData.getInstance().getBlockContact().getBlockContactList().size() > 0) {
            mLayoutView.findViewById(R.id.non_block_number).setVisibility(View.GONE);
            blockListView.setVisibility(View.VISIBLE);
            mLayoutView.findViewById(R.id.linear_main)
                    .setBackgroundResource(R.color.contact_background_white_col);
            blockListAdapter.setListener(
                    new ContactBlockListener(this));
        } else {
            mLayoutView.findViewById(R.id.non_block_number).setVisibility(View.VISIBLE);
            blockListView.setVisibility(View.GONE);
            mLayoutView.findViewById(R.id.linear_main)
                    .setBackgroundResource(R.color.contact_bg_block_list);
        }
    }

    @Override
    public void onClick(View view) {
        // The bundle carries the BLOCK_LIST mode and the picker's class name, which is also passed
        // to startFragment with the flag set to true.
        if (view.getId() == R.id.add_contact_block) {
            Bundle data = new Bundle();
            data.putSerializable("mode", ModeStart.BLOCK_LIST);
            data.putString("START_NEW_FRAGMENT", SelectContactFragment.class.getName());
            startFragment(SelectContactFragment.class.getName(), data, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Six registrations, for three event ids and their D_I_ counterparts, all share the same
        // observer instance.
        UiNotificationCenter.getInstance().addObserver(notificationListener,
                UiNotificationCenter.BLOCK_PHONE);
        UiNotificationCenter.getInstance().addObserver(notificationListener,
                UiNotificationCenter.BLOCK_ACCOUNT);
        UiNotificationCenter.getInstance().addObserver(notificationListener,
                UiNotificationCenter.UPDATE_PUSH_INFO);
        UiNotificationCenter.getInstance().addObserver(notificationListener,
                UiNotificationCenter.D_I_BLOCK_PHONE);
        UiNotificationCenter.getInstance().addObserver(notificationListener,
                UiNotificationCenter.D_I_BLOCK_ACCOUNT);
        UiNotificationCenter.getInstance().addObserver(notificationListener,
                UiNotificationCenter.D_I_UPDATE_PUSH_INFO);
        hasNewBlock = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All registrations are dropped first, then each id is removed one by one, and the field
        // is cleared last so this instance cannot register it again.
        UiNotificationCenter.getInstance().removeObserverForAll(notificationListener);
        UiNotificationCenter.getInstance().removeObserver(notificationListener,
                UiNotificationCenter.BLOCK_PHONE);
        UiNotificationCenter.getInstance()
                .removeObserver(notificationListener, UiNotificationCenter.BLOCK_ACCOUNT);
        UiNotificationCenter.getInstance().removeObserver(notificationListener,
                UiNotificationCenter.UPDATE_PUSH_INFO);
        UiNotificationCenter.getInstance().removeObserver(notificationListener,
                UiNotificationCenter.D_I_BLOCK_PHONE);
        UiNotificationCenter.getInstance().removeObserver(notificationListener,
                UiNotificationCenter.D_I_BLOCK_ACCOUNT);
        UiNotificationCenter.getInstance().removeObserver(notificationListener,
                UiNotificationCenter.D_I_UPDATE_PUSH_INFO);
        notificationListener = null;
    }

    /**
     * Builds one row per AccountContact in the original order: the phone and account id are
     * copied, then the matching contact and that contact's stored numbers are looked up.
     */
    private List<ContactBlockListObject> buildContactList(List<AccountContact> list) {
        List<ContactBlockListObject> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (int i = 0; i < list.size(); i++) {
            ContactBlockListObject blockContact = new ContactBlockListObject();
            blockContact.setPhoneNumber(list.get(i).getPhone());
            blockContact.setAcctId(list.get(i).getAcctId());
            ContactObject contact = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(list.get(i).getAcctId());
            // contact is dereferenced without a null check, so the lookup must return an object
            // for every account id; an id of zero or less takes the else branch.
            ArrayList<String> listBlockPhone = SdkRegistry.getInstance().getSettings().getPhoneNumbersByContactIds(contact.getId());
            if (contact.getId() > 0) {

                // phoneNumberLocal takes the first stored number whose normalized form equals a
                // phone's raw form while that phone's number equals the blocked one. The break
                // only leaves the inner loop, so a later PhoneObject can overwrite the match, and
                // with no match the field stays unset.
                List<PhoneObject> phones = PhoneNumberFormatter.getInstance().getPhones(contact);

                if (phones != null && !phones.isEmpty()) {
                    for (PhoneObject phoneObject : phones) {
                        for (int ii = 0; ii < listBlockPhone.size(); ii++) {
                            if (!TextUtils.isEmpty(listBlockPhone.get(ii))) {
                                String strPhoneFormat = PhoneNumberFormatter.getInstance().normalize(listBlockPhone.get(ii));
                                if (phoneObject.getRawPhone().equals(strPhoneFormat) && phoneObject.getPhoneNumber().equals(blockContact.getPhoneNumber())) {
                                    blockContact.setPhoneNumberLocal(listBlockPhone.get(ii));
                                    break;
                                }
                            }
                        }
                    }
                }

            } else {
                // A contact with no id gets the stored phone with a leading plus, e.g. "12345"
                // becomes "+12345".
                blockContact.setPhoneNumberLocal("+" + blockContact.getPhoneNumber());
            }

            // The display name falls back to the same plus-prefixed phone when the contact has no
            // name.
            if (!TextUtils.isEmpty(ContactHelper.getDisplayName(contact))) {
                blockContact.setDisplayName(ContactHelper.getDisplayName(contact));
            } else {
                blockContact.setDisplayName("+" + blockContact.getPhoneNumber());
            }

            // isSingle is settled in three passes, each able to override the last. It is first
            // true when the name equals the local number, then true if the contact has exactly one
            // stored number, then set by the name scan below.
            if (blockContact.getDisplayName().equals(blockContact.getPhoneNumberLocal())) {
                blockContact.setIsSingle(true);
            } else {
                blockContact.setIsSingle(false);
            }

            if (listBlockPhone.size() == 1) {
                blockContact.setIsSingle(true);
            }

            // Counts entries whose looked-up contact shares this row's name. The first match sets
            // true, and a second sets false unless the name equals the local number, then stops.
            // Two accounts both named "Ann" with different local numbers therefore both get false.
            // If nothing matches, the earlier value stands. Each row looks up every entry, so the
            // cost grows with the square of the list size.
            int flag = 0;
            for (int j = 0; j < list.size(); j++) {
                if (blockContact.getDisplayName().equals(ContactHelper.getDisplayName(SdkRegistry.getInstance().getSettings().getContactByRcsUserId(list.get(j).getAcctId())))) {
                    flag++;

                    if (flag == 1) {
                        blockContact.setIsSingle(true);
                    } else {
                        blockContact.setIsSingle(false);
                        if (blockContact.getDisplayName().equals(blockContact.getPhoneNumberLocal())) {
                            blockContact.setIsSingle(true);
                        }
                        break;
                    }

                }
            }

            result.add(blockContact);
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a network it hides the loading dialog and shows an error toast, but only while
        // attached, and returns before the pending refresh, so hasNewBlock stays set until a
        // resume with a network.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            if (getActivity() != null) {
                dismissLoadingDialog();
                Utils.makeToastConnectNetError(mBaseActivity);
            }
            return;
        }
        if (hasNewBlock) {
            refreshBlockList();
        }
    }

    @Override
    public void onReceivedDataFromApi(int eventId, Bundle data, int requestId) {
        // Only drops a finished request from the pending map; ids of zero or less and unknown ids
        // are ignored, and the event itself is not otherwise handled.
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
        }
    }

    private void refreshBlockList() {
        // An inactive fragment only records that a refresh is pending; onResume replays it.
        if (!FragmentUtils.isFragmentActive(this)) {
            hasNewBlock = true;
            return;
        }
        if (SaveData.getInstance().getBlockContact().getBlockContactList() != null
                && SaveData.getInstance().getBlockContact().getBlockContactList().size() > 0) {
            mLayoutView.findViewById(R.id.non_block_number).setVisibility(View.GONE);
            blockListView.setVisibility(View.VISIBLE);
            mLayoutView.findViewById(R.id.linear_main)
                    .setBackgroundResource(R.color.contact_background_white_col);

            // Rebuilding the rows is left to BlockContactRunnable posted through runOnUIThread;
            // this path attaches no item listener.
            runOnUIThread(
                    new BlockContactRunnable(this));

        } else {
            mLayoutView.findViewById(R.id.non_block_number).setVisibility(View.VISIBLE);
            blockListView.setVisibility(View.GONE);
            mLayoutView.findViewById(R.id.linear_main)
                    .setBackgroundResource(R.color.contact_bg_block_list);
        }

        hasNewBlock = false;
    }

    public void setHasNewBlock(boolean hasNewBlock) {
        this.hasNewBlock = hasNewBlock;
    }

    /**
     * Static accessors from here on return fields to callers holding an instance; three return the
     * same request map and four the same layout view.
     */
    public static ContactBlockAdapter getBlockAdapter(BlockListFragment fragment) {
        return fragment.blockListAdapter;
    }

    public static RecyclerView getBlockListView(BlockListFragment fragment) {
        return fragment.blockListView;
    }

    /**
     * Lets another class run the private row builder, with the same null handling and lookups.
     */
    public static List<ContactBlockListObject> buildContactListFor(BlockListFragment fragment, List<AccountContact> list) {
        return fragment.buildContactList(list);
    }

    /**
     * Runs refreshBlockList, including its deferral when the fragment is inactive.
     */
    public static void triggerRefresh(BlockListFragment fragment) {
        fragment.refreshBlockList();
    }

    public static java.util.HashMap<Integer, com.valretia.zippie.sdk.AppRequest> getPendingRequests(BlockListFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static java.util.HashMap<Integer, com.valretia.zippie.sdk.AppRequest> getRequestMapAlt(BlockListFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static java.util.HashMap<Integer, com.valretia.zippie.sdk.AppRequest> getRequestMapAlt2(BlockListFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static View getLayoutView(BlockListFragment fragment) {
        return fragment.mLayoutView;
    }

    public static View getLayoutRoot(BlockListFragment fragment) {
        return fragment.mLayoutView;
    }

    public static View getContentLayout(BlockListFragment fragment) {
        return fragment.mLayoutView;
    }

    public static View getRootLayout(BlockListFragment fragment) {
        return fragment.mLayoutView;
    }

    public static android.os.Handler getUIHandler(BlockListFragment fragment) {
        return fragment.mUIHandler;
    }
}
