/*
 * Shows virtual-number contacts in a single-column RecyclerView with an add button. initView
 * builds the contact list from fixed entries and hands it to a VirtualNumberAdapter. It also sets
 * the header title through the navigation host and registers this fragment as listener for both
 * the button and the adapter items. onAttach must run first, because it supplies the host that
 * initView calls. Button and item clicks are only logged.
 */
package app.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;

import app.parcel.ContactItem;
import app.ui.adapter.VirtualNumberAdapter;
import app.ui.callback.FragmentNavigationListener;
import app.ui.fragment.BaseFragment;

import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.views.VodiFloatingButton;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class VirtualNumberListFragment  extends BaseFragment implements View.OnClickListener, VirtualNumberAdapter.VirtualNumberClickListener {

    /**
     * Assigned only in onAttach, and only when the activity is a VodiOutProductActivity. That
     * activity must also implement FragmentNavigationListener, or the cast throws
     * ClassCastException. Otherwise this stays null.
     */
    public FragmentNavigationListener host;
    /**
     * Replaced by a new list on each initView, so rebuilding the view starts from an empty list
     * instead of adding to earlier entries.
     */
    public List<ContactItem> contacts;

    /**
     * Appends fourteen fixed entries that alternate between two name, number and location sets.
     * They differ in the active flag and day count: the first is active with 30 days, and the
     * second is inactive with 7. The second set's number contains spaces, so the adapter receives
     * numbers in two formats. contacts must be non-null before this runs.
     */
    private void addSampleContacts(){
        ContactItem contactItem = new ContactItem();
        contactItem.setName("Jane Sample");
        contactItem.setPhoneNumber("0100000001");
        contactItem.setLocation("Viet nam - Phu yen");
        contactItem.setActive(true);
        contactItem.setDayCount(30);
        contacts.add(contactItem);

        contactItem = new ContactItem();
        contactItem.setName("John Sample");
        contactItem.setPhoneNumber("010 000 0002");
        contactItem.setLocation("Viet nam - Ho Chi Minh");
        contactItem.setActive(false);
        contactItem.setDayCount(7);
        contacts.add(contactItem);

        contactItem = new ContactItem();
        contactItem.setName("Jane Sample");
        contactItem.setPhoneNumber("0100000001");
        contactItem.setLocation("Viet nam - Phu yen");
        contactItem.setActive(false);
        contactItem.setDayCount(8);
        contacts.add(contactItem);

        contactItem = new ContactItem();
        contactItem.setName("John Sample");
        contactItem.setPhoneNumber("010 000 0002");
        contactItem.setLocation("Viet nam - Ho Chi Minh");
        contactItem.setActive(true);
        contactItem.setDayCount(1);
        contacts.add(contactItem);

        contactItem = new ContactItem();
        contactItem.setName("Jane Sample");
        contactItem.setPhoneNumber("0100000001");
        contactItem.setLocation("Viet nam - Phu yen");
        contactItem.setActive(true);
        contactItem.setDayCount(0);
        contacts.add(contactItem);

        contactItem = new ContactItem();
        contactItem.setName("John Sample");
        contactItem.setPhoneNumber("010 000 0002");
        contactItem.setLocation("Viet nam - Ho Chi Minh");
        contactItem.setActive(true);
        contactItem.setDayCount(5);
        contacts.add(contactItem);

        contactItem = new ContactItem();
        contactItem.setName("Jane Sample");
        contactItem.setPhoneNumber("0100000001");
        contactItem.setLocation("Viet nam - Phu yen");
        contactItem.setActive(true);
        contactItem.setDayCount(20);
        contacts.add(contactItem);

        contactItem = new ContactItem();
        contactItem.setName("John Sample");
        contactItem.setPhoneNumber("010 000 0002");
        contactItem.setLocation("Viet nam - Ho Chi Minh");
        contactItem.setActive(true);
        contactItem.setDayCount(28);
        contacts.add(contactItem);

        contactItem = new ContactItem();
        contactItem.setName("Jane Sample");
        contactItem.setPhoneNumber("0100000001");
        contactItem.setLocation("Viet nam - Phu yen");
        contactItem.setActive(true);
        contactItem.setDayCount(2);
        contacts.add(contactItem);

        contactItem = new ContactItem();
        contactItem.setName("John Sample");
        contactItem.setPhoneNumber("010 000 0002");
        contactItem.setLocation("Viet nam - Ho Chi Minh");
        contactItem.setActive(true);
        contactItem.setDayCount(1);
        contacts.add(contactItem);

        contactItem = new ContactItem();
        contactItem.setName("Jane Sample");
        contactItem.setPhoneNumber("0100000001");
        contactItem.setLocation("Viet nam - Phu yen");
        contactItem.setActive(true);
        contactItem.setDayCount(5);
        contacts.add(contactItem);

        contactItem = new ContactItem();
        contactItem.setName("John Sample");
        contactItem.setPhoneNumber("010 000 0002");
        contactItem.setLocation("Viet nam - Ho Chi Minh");
        contactItem.setActive(false);
        contactItem.setDayCount(7);
        contacts.add(contactItem);

        contactItem = new ContactItem();
        contactItem.setName("Jane Sample");
        contactItem.setPhoneNumber("0100000001");
        contactItem.setLocation("Viet nam - Phu yen");
        contactItem.setActive(false);
        contactItem.setDayCount(9);
        contacts.add(contactItem);

        contactItem = new ContactItem();
        contactItem.setName("John Sample");
        contactItem.setPhoneNumber("010 000 0002");
        contactItem.setLocation("Viet nam - Ho Chi Minh");
        contactItem.setActive(true);
        contactItem.setDayCount(3);
        contacts.add(contactItem);

    }
    @Override
    public int getLayoutResourceId() {
        return R.layout.virtual_number_list_fragment_lay;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.virtual_number_list_fragment_id);
        // The list must exist before addSampleContacts fills it and before the adapter is built,
        // because the adapter is given this same list object.
        contacts = new ArrayList<ContactItem>();
        addSampleContacts();
        VirtualNumberAdapter adapter = new VirtualNumberAdapter(mBaseActivity, contacts);
        // A span count of 1 with orientation 1, which is StaggeredGridLayoutManager.VERTICAL,
        // gives one vertical column.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
                1, 1);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Relies on host having been set in onAttach. The title text is read from string
        // resources.
        host.updateHeaderTitle(mBaseActivity.getResources().getString(R.string.virtual_number_product_str));

        VodiFloatingButton addButton = (VodiFloatingButton) view.findViewById(R.id.message_list_add_id);
        addButton.setBitmap(R.drawable.message_list_add_icon_dra);
        addButton.setOnClickListener(this);

        // Item taps reported by the adapter come back to onItemClick.
        adapter.setListener(this);


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof VodiOutProductActivity) {
            host = (FragmentNavigationListener) activity;
        }
    }
    @Override
    public void onClick(View view) {
        // Only the add button id is matched, and it just logs. Any other view id falls through
        // with no effect.
        switch (view.getId()){
            case R.id.message_list_add_id:
                Log.e("VirtualNumberList","Click button add");
                return;
        }
    }

    @Override
    public void onItemClick(VirtualNumberAdapter.VirtualNumberViewHolder item, int position) {
       // Logs the tapped position, such as 3 for the fourth entry, and takes no other action.
       Log.e("VirtualNumberList","Position item:: "+position);
    }
}
