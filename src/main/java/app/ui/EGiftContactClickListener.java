/*
 * Reacts to a tap on a row of the e-gift contact list by working out which of that contact's phone
 * numbers can receive a birthday e-gift. The fragment holds the state read on each tap: its
 * contact rows, the birthday details, the listener and the base activity that knows the offered
 * countries. Matching phones are gathered into two parallel lists. With no match the contact is
 * forwarded as it is, with one match a copied contact is forwarded, and with several a picker
 * dialog hands the choice to GiftPhoneSelectListener.
 */
package app.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.enums.EGiftType;

import app.ui.adapter.ContactArrayAdapter;
import app.ui.callback.ItemClickListener;
import app.ui.dialog.MessageListDialogFragment;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles a tap in the e-gift contact list. Acts only inside EGiftActivity and only for
 * ContactObject rows.
 */
public class EGiftContactClickListener implements ItemClickListener {

    /**
     * Read on every tap and never replaced, so the lists it returns at tap time decide the
     * outcome.
     */
    public final EgiftMainFragment egiftFragment;

    public EGiftContactClickListener(EgiftMainFragment egiftFragment) {
        this.egiftFragment = egiftFragment;
    }

    @Override
    public void onItemClick(View v, int pos) {
        // A detached fragment returns a null activity, and then the tap does nothing.
        Activity activity = egiftFragment.getActivity();
        if (activity != null && (activity instanceof EGiftActivity)) {
            // pos indexes the fragment's contact details list, and rows of any other type pass
            // through with no effect.
            Object object = EgiftMainFragment.getContactDetails(egiftFragment).get(pos);
            if (object instanceof ContactObject) {
                ContactObject contact = (ContactObject) object;
                // Both lists keep the same order, so index i of the raw phones matches index i of
                // the phone objects.
                ArrayList<String> phoneLists = new ArrayList<>();
                ArrayList<PhoneObject> phoneObjects = new ArrayList<>();
                // Contacts without phone numbers are ignored.
                if (contact.getListPhone() == null || contact.getListPhone().size() <= 0) {
                    return;
                }
                // Null or empty birthday details leave both lists empty, which leads to the
                // zero-match branch.
                if (EgiftMainFragment.getBirthdayContactDetails(egiftFragment) != null
                        && EgiftMainFragment.getBirthdayContactDetails(egiftFragment).size() > 0) {
                    // For example, details A (raw "555", offered code), B (raw "555", offered
                    // code) and C (raw "777", empty code) keep only A, since B repeats a raw phone
                    // and C has no code, so the single-match branch runs.
                    for (ContactInfoDetail detail : (List<ContactInfoDetail>) EgiftMainFragment.getBirthdayContactDetails(egiftFragment)) {
                        // Keeps this contact's birthday details that have a country code offered
                        // for e-gifts, one per raw phone. phoneLists and phoneObjects therefore
                        // grow together and always have equal size.
                        if (detail.getLocalAppContactId() == contact.getId()
                                && !TextUtils.isEmpty(detail.getCountryCodeA3())
                                && egiftFragment.mBaseActivity.isExistEGiftCountryByCountryCodeA3(detail.getCountryCodeA3())
                                && !phoneLists.contains(detail.getRawPhone())) {
                            phoneLists.add(detail.getRawPhone());
                            PhoneObject phoneObject = new PhoneObject();
                            // The stored number gets a "+" prefix.
                            phoneObject.setPhoneNumber("+" + detail.getPhoneNumber());
                            phoneObject.setCountryCodeA3(detail.getCountryCodeA3());
                            phoneObjects.add(phoneObject);
                        }
                    }
                }

                // With no usable birthday phone, the original contact is passed on unchanged.
                if (phoneObjects.size() == 0) {
                    if (EgiftMainFragment.getListener(egiftFragment) != null) {
                        // The type is set before the action call, with the same arguments as in
                        // the single-match branch.
                        EgiftMainFragment.getListener(egiftFragment).onUpdateEgiftType(EGiftType.TOFRIEND_BIRTHDAY, null);
                        EgiftMainFragment.getListener(egiftFragment).onActionEgiftListener(contact, null, 4, "");
                    }
                } else if (phoneObjects.size() == 1) {
                    // A new object is built so the tapped row's contact is left unchanged, and its
                    // input phone is the raw phone, not the "+" number.
                    ContactObject result = new ContactObject();
                    result.setId(contact.getId());
                    result.setFirstName(contact.getFirstName());
                    result.setLastName(contact.getLastName());
                    result.setListPhone(phoneLists);
                    result.setCountryCodeA3(phoneObjects.get(0).getCountryCodeA3());
                    result.setInputPhone(phoneLists.get(0));
                    result.setURLAvatar(contact.getURLAvatar());

                    // If no listener is set, the built contact is dropped.
                    if (EgiftMainFragment.getListener(egiftFragment) != null) {
                        EgiftMainFragment.getListener(egiftFragment).onUpdateEgiftType(EGiftType.TOFRIEND_BIRTHDAY, null);
                        EgiftMainFragment.getListener(egiftFragment).onActionEgiftListener(result, null, 4, "");
                    }
                } else if (phoneLists.size() > 1) {
                    // The dialog needs a live activity, so nothing is shown while it is finishing
                    // or gone.
                    if (egiftFragment.getActivity() != null && !egiftFragment.getActivity().isFinishing()) {
                        String title = egiftFragment.getResources().getString(R.string.common_custom_dialog_contact_egift_str);
                        // The adapter shows the raw phones, so a dialog position also indexes
                        // phoneObjects, which is passed to GiftPhoneSelectListener.
                        ContactArrayAdapter adapter = new ContactArrayAdapter(egiftFragment.getActivity(), 0, phoneLists);
                        MessageListDialogFragment dialogFragment = new MessageListDialogFragment.Builder(title, null)
                                .setAdapter(adapter)
                                .setWrapHeight(true)
                                .show(egiftFragment.getActivity());
                        dialogFragment.setItemClickListener(new GiftPhoneSelectListener(EGiftContactClickListener.this, contact, phoneObjects));
                        dialogFragment.showFromActivity(egiftFragment.mBaseActivity);
                    }
                }
            }
        }
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void onLongItemClick(View v, int pos) {
        //no-op
    }


}
