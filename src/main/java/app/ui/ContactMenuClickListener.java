/*
 * Handles a tap on one entry of a contact's bottom-sheet menu in AddFriendFragment. The tapped
 * item's id, a string resource id, picks the action: block, unblock, view profile, add to contact,
 * or remove from group. The fragment, the member and the sheet are fixed at construction and
 * shared by every tap.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.BottomSheetMenuDialog;

import android.text.TextUtils;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.DialogBottomSheetObject;
import com.valretia.zippie.entities.MessageMemberObject;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class ContactMenuClickListener implements BottomSheetMenuDialog.BottomSheetItemListener {
    public final AddFriendFragment activity;
    public final MessageMemberObject contactMember;
    public final BottomSheetMenuDialog bottomSheet;

    public ContactMenuClickListener(AddFriendFragment activity, MessageMemberObject contactMember, BottomSheetMenuDialog dialogSheet) {
        this.activity = activity;
        this.contactMember = contactMember;
        this.bottomSheet = dialogSheet;
    }

    @Override
    public void onClickItemListView(Object item, int position) {
        if (contactMember != null) {
            DialogBottomSheetObject bottomSheetObject = new DialogBottomSheetObject();
            // An item of any other type keeps the fresh default object, so the switch works on
            // that object's id.
            if (item instanceof DialogBottomSheetObject) {
                bottomSheetObject = (DialogBottomSheetObject) item;
            }

            switch (bottomSheetObject.getId()) {
                case R.string.block_contact_str:
                    activity.showBlockDialog(contactMember, true);
                    break;
                case R.string.unblock_contact_str:
                    activity.showBlockDialog(contactMember, false);
                    break;
                case R.string.view_profile_str:
                    Utils.openContactDetail(activity.mBaseActivity, contactMember.getContactObject());
                    break;
                case R.string.add_to_contact_str:
                    activity.showAddContactDialog(contactMember);
                    break;
                case R.string.remove_from_group_str:
                    // Removal runs only when isGroup reports a group for the fragment, and a
                    // non-cancellable loading dialog goes up before the request.
                    if (AddFriendFragment.isGroup(activity)) {
                        activity.showLoadingDialogNotCancel();
                        ArrayList<ContactObject> rs = new ArrayList<>();
                        ContactObject contactObject = contactMember.getContactObject();
                        // A contact with no phone list, null or empty, gets a one-element list
                        // built from the member's phone number before it is sent.
                        if (contactObject.getListPhone() == null || contactObject.getListPhone().isEmpty()) {
                            ArrayList<String> listPhone = new ArrayList<>();
                            String phone = contactMember.getPhoneNumber();
                            // A non-empty number without a leading plus is prefixed, e.g. 12345
                            // becomes +12345; an empty or null number, or one already starting
                            // with +, is added as it stands.
                            listPhone.add(!TextUtils.isEmpty(phone) && !phone.startsWith("+") ? "+" + phone : phone);
                            contactObject.setListPhone(listPhone);
                        }
                        rs.add(contactMember.getContactObject());
                        SdkRegistry.getInstance().getContacts().kickGroupMembers(activity.getPartnerId(), rs);
                    }
                    break;
                default:
                    break;
            }
        }
        // This runs for every tap, including a null member or an unmatched id, so the sheet always
        // closes.
        bottomSheet.hideFromActivity(activity.mBaseActivity);
    }
}
