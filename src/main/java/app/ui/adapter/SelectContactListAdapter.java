/*
 * Drives a RecyclerView for choosing contacts: groupContacts turns contacts into letter titles and
 * contact rows held in items, ContactFilter swaps items for matches of typed text, and a blank
 * footer follows the rows except in START_CHAT mode. Check flags live on the ContactObject
 * instances, while selected holds the chosen entries, which toggleSelection makes as copies with
 * the chosen phone set; toggleSelection, removeContact and onAccountResolved keep both in step and
 * report through SelectionListener. Row taps arrive through SelectContactRowClickListener, which
 * reaches this state through the static accessors. Typed valid phone text with no match becomes a
 * placeholder row that onAccountResolved completes once an account is known.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Filter;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageMemberObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.enums.ConstantsContactType;
import com.valretia.zippie.enums.ContactType;
import com.valretia.zippie.enums.ModeStart;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import app.api.SdkRegistry;
import app.parcel.DataRowItem;
import app.parcel.ListItem;
import app.parcel.PlainTextItem;
import app.ui.callback.IndexSelectListener;
import app.ui.dialog.ContactSelectDialog;
import app.ui.dialog.CustomAlertDialog;
import app.util.ContactHelper;
import app.util.InputValidator;
import app.util.PhoneNumberFormatter;
import app.util.TextFormatter;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SelectContactListAdapter extends RecyclerView.Adapter<SelectContactListAdapter.ContactViewHolder> {

    /**
     * Context for inflation, avatars, resources and dialogs; onAccountResolved does nothing while
     * it is null.
     */
    public BaseActivityWithApplication activity;
    /**
     * Full source list; filtering reads it, while uncheckContact and syncCheckState change check
     * flags on its elements.
     */
    public List<ContactObject> contacts;
    /**
     * Rows on screen: PlainTextItem titles (type 0) and DataRowItem contacts (type 1); the footer
     * position has no entry here.
     */
    public List<ListItem> items;
    /**
     * Chosen contacts; the constructor never leaves it null, but setSelected and restoreState
     * store whatever list they get.
     */
    public ArrayList<ContactObject> selected;
    /**
     * Trimmed filter text used to highlight names; saved and restored with the selection.
     */
    public String searchTerm;
    /**
     * Picks the branch in groupContacts: true gives letter titles, and a non-empty filter query
     * sets it false.
     */
    public boolean sectioned;
    /**
     * Told the new row count each time filter results are published.
     */
    public IndexSelectListener phoneSelector;
    public SelectionListener listener;
    /**
     * Created on the first getFilter call and reused afterwards.
     */
    public ContactFilter filter;
    /**
     * Set through setCheckListener and read only through the static getCheckListener.
     */
    public CheckStateListener checkListener;
    /**
     * Existing members: their phones are disabled in the phone picker and their ids count as
     * already added.
     */
    public List<MessageMemberObject> members;

    /**
     * START_CHAT removes the footer; BLOCK_LIST adds contacts with several phones without asking
     * and skips the duplicate check; START_CHAT, INVITE_MORE, SHARE and FORWARD_MESSAGE allow a
     * typed phone placeholder.
     */
    public ModeStart mode;
    /**
     * Copied onto a resolved placeholder only when the account's country code name equals MEX.
     */
    public String inputPhone;
    /**
     * Set through setAddingContact and cleared at the end of onAccountResolved once its early
     * checks pass.
     */
    public boolean addingContact = false;
    /**
     * True when the last filter run appended a typed phone placeholder.
     */
    public boolean emptyContactAdded;
    /**
     * Placeholder waiting for an account; onAccountResolved acts only while it is an
     * EGIFT_EMPTY_CONTACT.
     */
    public ContactObject pendingContact;

    /**
     * Returns null for null items or an index outside the list, which includes the footer
     * position; example: with 10 items, index 10 gives null.
     */
    public Object getItem(int i) {
        if (items != null && i >= 0 && i < items.size()) {
            return items.get(i);
        }
        return null;
    }

    /**
     * Placeholders (EGIFT_EMPTY_CONTACT) match on RCS user id and all others on their numeric id
     * as text; only the first match in contacts and the first in items are cleared.
     */
    private void uncheckContact(String id) {
        for (int i = 0; i < contacts.size(); i++) {
            if (id != null) {
                if (contacts.get(i).getContactType() == ConstantsContactType.EGIFT_EMPTY_CONTACT) {
                    if (contacts.get(i).getRcsUserid() != null &&
                            id.equals(contacts.get(i).getRcsUserid())) {
                        contacts.get(i).setCheck(false);
                        break;
                    }
                } else {
                    if (contacts.get(i) != null) {
                        String idTmp = String.valueOf(contacts.get(i).getId());
                        if (idTmp != null && id.equals(idTmp)) {
                            contacts.get(i).setCheck(false);
                            break;
                        }
                    }
                }
            }
        }

        if (items != null && !items.isEmpty()) {
            for (ListItem listItem : items) {
                if (listItem instanceof DataRowItem) {
                    ContactObject contactObject = (ContactObject) ((DataRowItem) listItem).getData();
                    if (contactObject != null && id != null) {
                        if (contactObject.getContactType() == ConstantsContactType.EGIFT_EMPTY_CONTACT) {
                            if (contactObject.getRcsUserid() != null
                                    && id.equals(contactObject.getRcsUserid())) {
                                contactObject.setCheck(false);
                                break;
                            }
                        } else {
                            String idTmp = String.valueOf(contactObject.getId());
                            if (idTmp != null && id.equals(idTmp)) {
                                contactObject.setCheck(false);
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Rebuilding from contacts replaces any filtered rows with the full list, grouped if
        // sectioned is still true, and does not notify.
        items = groupContacts(contacts);
    }

    public ArrayList<ContactObject> getSelected() {
        return selected;
    }

    /**
     * Replaces the rows without notifying the RecyclerView.
     */
    public void setItems(List<ListItem> list) {
        this.items = list;
    }

    /**
     * Removes entries whose id matches: placeholders by RCS user id, others by numeric id, which
     * also clears their check flags through uncheckContact. After each index is examined the
     * adapter is notified and the listener gets the current count, so a listener must be set
     * whenever selected is non-empty.
     */
    public void removeContact(String id) {
        for (int i = 0; i < selected.size(); i++) {
            if (id != null) {
                if (selected.get(i).getContactType() == ConstantsContactType.EGIFT_EMPTY_CONTACT) {
                    if (selected.get(i).getRcsUserid() != null &&
                            id.equals(selected.get(i).getRcsUserid())) {
                        selected.remove(i);
                    }
                } else {
                    String idTmp = String.valueOf(selected.get(i).getId());
                    if (idTmp != null) {
                        if (id.equals(idTmp)) {
                            uncheckContact(id);
                            selected.remove(i);
                        }
                    }
                }
            }
            notifyDataSetChanged();
            listener.onCountChanged(selected.size());
        }
    }

    /**
     * Marks each given contact checked, then stores the list itself, not a copy; null or empty
     * lists are stored as they come.
     */
    public void setSelected(ArrayList<ContactObject> selected) {
        if (selected != null && !selected.isEmpty()) {
            for (ContactObject contact : selected) {
                contact.setCheck(true);
            }
        }
        this.selected = selected;
    }

    public void setPhoneSelector(IndexSelectListener phoneSelector) {
        this.phoneSelector = phoneSelector;
    }

    public void onAccountResolved(AccountObject account, String phone) {
        // Ignored unless the pending contact is a placeholder and an activity is attached; both
        // early returns leave addingContact unchanged.
        if (pendingContact == null || pendingContact.getContactType() != ConstantsContactType.EGIFT_EMPTY_CONTACT) {
            return;
        }

        if (activity == null) {
            return;
        }

        // The loading dialog is dismissed before any outcome is shown.
        activity.dismissLoadingDialog();

        // With no account or no RCS id, the typed phone goes back to the listener through
        // onInputPhone instead of being added.
        if (account == null || TextUtils.isEmpty(account.getRcsUserId())) {
            if (listener != null) {
                listener.onInputPhone(phone);
            }
        } else {
            if (isAlreadyAdded(account.getRcsUserId())) {
                CustomAlertDialog.newInstance(activity.getResources().getString(R.string.common_confirm_str),
                        activity.getResources().getString(R.string.message_add_exist_contact_group_chat_str))
                        .showFromActivity(activity);
            } else {

                // Choosing one's own account shows the self-chat alert and adds nothing.
                if (account.getRcsUserId().equals(SaveData.getInstance().getRCSUserId())) {
                    Utils.showSelfChatAlert(activity);
                } else {
                    // A stored contact with a positive id is used as found; otherwise the pending
                    // placeholder is filled from the account.
                    ContactObject contact = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(account.getRcsUserId());
                    if (contact != null && contact.getId() > 0) {
                    } else {
                        contact = pendingContact;
                        contact.setEmail(account.getEmail());
                        contact.setRcsUserid(account.getRcsUserId());
                        contact.setIM(account.getIM());
                        contact.setVM(account.getVM());
                        contact.setWS(account.getWS());

                        if (account.getCountryCodeNameV3().equals("MEX")) {
                            contact.setInputPhone(inputPhone);
                        }
                    }

                    ArrayList<String> listPhones = new ArrayList<>();
                    // In both cases the phone list becomes the account number with a plus sign in
                    // front; example: 123 becomes +123.
                    listPhones.add("+" + account.getPhoneNumber());
                    contact.setListPhone(listPhones);

                    // Adding happens only with a listener set; without one the contact is neither
                    // checked nor selected.
                    if (listener != null) {
                        contact.setCheck(true);
                        selected.add(contact);

                        syncCheckState(contacts, contact);
                        listener.onSelectionChanged(selected, contact, true);
                        listener.onDataChanged();
                    }
                }
            }
        }

        // Reached on every path after the early returns, including both alert paths.
        addingContact = false;
    }

    @Override
    public int getItemCount() {
        // Example: 10 items give 11 positions with the footer, or 10 in START_CHAT mode.
        if (items == null) {
            return 0;
        } else {
            if (mode == ModeStart.START_CHAT) {
                return items.size();
            }
            // one extra footer row
            return items.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any position outside the items, negative or past the end, reports the footer type 3;
        // getItemCount bounds positions, so this is reached only for the extra footer position.
        if (items != null) {
            if (position >= 0 && position < items.size()) {
                return items.get(position).getType();
            } else {
                // footer
                return 3;
            }
        }
        return 0;
    }

    private boolean isAlreadyAdded(String rcsUserId) {
        // Members match when their id equals the local part of rcsUserId.
        if (members != null) {
            for (int i = 0; i < members.size(); i++) {
                if (ContactHelper.getLocalPart(rcsUserId).equals(members.get(i).getMemberId())) {
                    return true;
                }
            }
        }

        // Selected contacts with a positive id are looked up by their first phone, with a plus
        // added if missing, and compared through the stored detail's RCS id; others compare local
        // parts of their own RCS id. Any match returns true.
        for (int i = 0; i < selected.size(); i++) {
            ContactObject contactObject = selected.get(i);
            if (contactObject != null) {
                if (contactObject.getId() > 0) {
                    String phone = "";
                    if (contactObject.getListPhone() != null && !contactObject.getListPhone().isEmpty()) {
                        phone = contactObject.getListPhone().get(0);
                        if (!phone.startsWith("+")) {
                            phone = "+" + phone;
                        }
                    }

                    ContactInfoDetail contactInfoDetail = SdkRegistry.getInstance().getSettings().getContactDetailByPhone(phone);
                    if (contactInfoDetail != null) {
                        if (contactInfoDetail.getRCSUserId().equals(ContactHelper.getLocalPart(rcsUserId))) {
                            return true;
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(contactObject.getRcsUserid()) && !TextUtils.isEmpty(rcsUserId)) {
                        if (ContactHelper.getLocalPart(contactObject.getRcsUserid()).equals(ContactHelper.getLocalPart(rcsUserId))) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    public interface CheckStateListener {
        boolean canSelect();
    }

    /**
     * onSelectionChanged gets the live selected list, the entry added or removed and whether it
     * was an add; onCountChanged comes from removeContact, onInputPhone from onAccountResolved
     * when no account was found, and onDataChanged after a resolved contact is added.
     */
    public interface SelectionListener {
        void onSelectionChanged(ArrayList<ContactObject> selectContactObjects, ContactObject contact, boolean isAdd);

        void onCountChanged(int count);

        void onPhoneRequested(String phone);

        void onInputPhone(String phone);

        void onDataChanged();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Footer type 3 is a bare 100dp spacer, type 1 the contact row, and every other type,
        // including section 0, the section title layout.
        switch (viewType) {
            case 3:
                android.view.View v = new View(activity);
                v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MetricUtils.dpToPx(100)));
                return new ContactViewHolder(v, viewType);

            case 1:
                android.view.View v2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.message_select_contact_item_lay, viewGroup, false);
                return new ContactViewHolder(v2, viewType);

            default:
                android.view.View v3 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.contact_rowsection_contactlist_lay, viewGroup, false);
                return new ContactViewHolder(v3, viewType);
        }
    }

    public Filter getFilter() {
        if (filter == null) {
            filter = new ContactFilter();
        }
        return filter;
    }

    /**
     * Sectioned output puts a PlainTextItem title before each run of contacts whose initial
     * differs, ignoring case, from the previous one; input order is kept, so a letter that recurs
     * after another letter gets a second title. Example: Ana, alex, 7 Eleven, Bob give A, Ana,
     * alex, #, 7 Eleven, B, Bob.
     */
    @SuppressLint("DefaultLocale")
    private List<ListItem> groupContacts(List<ContactObject> contacts) {
        List<ListItem> output = new ArrayList<>();
        if (sectioned) {
            String currentLetter = null;
            Pattern pattern = Pattern.compile("[^A-Za-z0-9]");
            Pattern hashtagPattern = Pattern.compile("[0-9]");
            if (contacts != null) {
                for (ContactObject c : contacts) {
                    String name = ContactHelper.getDisplayName(c);
                    // Contacts without a display name are skipped here but still listed by the
                    // untitled branch.
                    if (TextUtils.isEmpty(name) || name.length() <= 0) {
                        continue;
                    }

                    // The initial goes through removeDiacritics before the tests; digits and any
                    // character outside A–Z, a–z and 0–9 then file under #. The digit pattern is
                    // needed because the other pattern leaves digits out.
                    String firstChar = TextFormatter.removeDiacritics(name.substring(0, 1));
                    if (hashtagPattern.matcher(firstChar).matches() || pattern.matcher(firstChar).matches()) {
                        firstChar = "#";
                    }
                    if (!firstChar.equalsIgnoreCase(currentLetter)) {
                        output.add(new PlainTextItem(firstChar.toUpperCase()));
                        currentLetter = firstChar;
                    }

                    output.add(new DataRowItem(c));
                }
            }
        } else {
            // No titles in this branch, and contacts is iterated without a null test, so it must
            // be non-null here.
            for (ContactObject c : contacts) {
                output.add(new DataRowItem(c));
            }
        }
        return output;
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int position) {
        // Type and item come from getAdapterPosition rather than the position argument; the footer
        // type 3 matches no case and binds nothing.
        int viewType = getItemViewType(holder.getAdapterPosition());
        switch (viewType) {
            case 0:
                PlainTextItem item = (PlainTextItem) getItem(holder.getAdapterPosition());
                holder.sectionText.setText(item.getText());
                break;

            case 1:
                // A new click listener is attached on every bind, replacing the one from the
                // holder's previous row.
                holder.itemView.setOnClickListener(new SelectContactRowClickListener(this, holder));
                DataRowItem contactItem = (DataRowItem) getItem(holder.getAdapterPosition());
                ContactObject contact = (ContactObject) contactItem.getData();
                ContactHelper.loadAvatar(activity, holder.avatarView, contact);
                // The check view carries its row index in its tag.
                holder.checkView.setTag(holder.getAdapterPosition());
                if (contact.isCheck()) {
                    holder.checkView.setSelected(true);
                    holder.itemView.setBackgroundResource(R.color.contact_detail_background_item_click_col);

                    // A checked INVITE_MORE_SINGLE row keeps a disabled check, and toggleSelection
                    // ignores such rows as well.
                    if (contact.getContactType() == ConstantsContactType.INVITE_MORE_SINGLE) {
                        holder.checkView.setEnabled(false);
                    } else {
                        holder.checkView.setEnabled(true);
                    }

                } else {
                    holder.checkView.setEnabled(true);
                    holder.checkView.setSelected(false);
                    holder.itemView.setBackgroundResource(android.R.color.transparent);
                }

                String name = ContactHelper.getDisplayName(contact);
                int highlightColor = ContextCompat.getColor(activity, R.color.common_search_color_col);
                Utils.highlightText(holder.nameText, name, searchTerm, new ForegroundColorSpan(highlightColor));
                // No right divider on the very first row, and a left divider only directly under a
                // section title. Example: items [title A, Ana, Alex]: Ana at 1 shows both
                // dividers, Alex at 2 only the right one.
                if (holder.getAdapterPosition() == 0) {
                    holder.rightDivider.setVisibility(View.INVISIBLE);
                } else {
                    holder.rightDivider.setVisibility(View.VISIBLE);
                }

                if (holder.getAdapterPosition() > 0 && getItem(holder.getAdapterPosition() - 1) instanceof PlainTextItem) {
                    holder.leftDivider.setVisibility(View.VISIBLE);
                } else {
                    holder.leftDivider.setVisibility(View.INVISIBLE);
                }
                holder.checkView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setCheckListener(SelectContactListAdapter.CheckStateListener checkListener) {
        this.checkListener = checkListener;
    }

    private class ContactFilter extends Filter {

        public ContactFilter() {
        }

        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            // Filter runs performFiltering on a worker thread and publishResults on the UI thread,
            // so this part reads contacts and selected and sets sectioned, emptyContactAdded and
            // check flags off the UI thread.
            FilterResults results = new FilterResults();
            emptyContactAdded = false;

            // A null or empty query restores letter titles; any other text gives an untitled match
            // list.
            sectioned = TextUtils.isEmpty(charSequence);

            // A null query takes contacts itself; other text is trimmed and goes through the
            // helper's filtered lookup.
            List filtered = (List) (charSequence == null ? contacts : ContactHelper.findContactsFiltered(charSequence.toString().trim(), ContactType.ZIPPIE, contacts));

            // no match: offer the typed text as a new contact if it is a valid phone number
            if (charSequence != null && (mode == ModeStart.START_CHAT
                    || mode == ModeStart.INVITE_MORE || mode == ModeStart.SHARE
                    || mode == ModeStart.FORWARD_MESSAGE)
                    && filtered != null && filtered.size() == 0) {

                // The whole untrimmed text is normalized and accepted when validatePhone returns
                // 0; the placeholder then carries the normalized number as its only phone.
                String filteredPhoneNumber = charSequence.toString();
                String removeSymNumber = PhoneNumberFormatter.getInstance().normalize(filteredPhoneNumber);
                boolean isValid = InputValidator.validatePhone(removeSymNumber, true)==0;

                if (isValid) {
                    ContactObject tmpContact = new ContactObject();
                    tmpContact.setContactType(ConstantsContactType.EGIFT_EMPTY_CONTACT);
                    ArrayList<String> listPhones = new ArrayList<>();
                    listPhones.add(removeSymNumber);
                    tmpContact.setListPhone(listPhones);
                    // Appended to the list the helper returned, so that list must accept
                    // additions.
                    filtered.add(tmpContact);
                    emptyContactAdded = true;
                }
            }

            if (filtered != null && !filtered.isEmpty()) {
                // Walks a snapshot of selected instead of the live list, which the UI thread may
                // change meanwhile. Each match copies the check flag and contact type from the
                // selected entry, matching by a positive id, else by RCS user id.
                List<ContactObject> selectedCopy = new ArrayList<>(selected);
                for (ContactObject contact : (List<ContactObject>) filtered) {
                    for (ContactObject c : selectedCopy) {
                        if (contact.getId() > 0) {
                            if (contact.getId() == c.getId()) {
                                contact.setCheck(c.isCheck());
                                contact.setContactType(c.getContactType());
                                break;
                            }
                        } else {
                            if (!TextUtils.isEmpty(contact.getRcsUserid())) {
                                if (contact.getRcsUserid().equals(c.getRcsUserid())) {
                                    contact.setCheck(c.isCheck());
                                    contact.setContactType(c.getContactType());
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // The reported count covers all rows including titles, not just contacts.
            List<ListItem> listItems = groupContacts(filtered);
            results.count = listItems.size();
            results.values = listItems;

            return results;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The trimmed text becomes the highlight term for bound rows; a null query clears it.
            searchTerm = charSequence == null ? null : charSequence.toString().trim();
            // Items are swapped and phoneSelector gets the new row count (0 for null) before the
            // RecyclerView is told to redraw.
            items = (List<ListItem>) filterResults.values;
            if (phoneSelector != null) {
                if (items != null) {
                    phoneSelector.onIndexSelected(items.size());
                } else {
                    phoneSelector.onIndexSelected(0);
                }
            }
            notifyDataSetChanged();
        }
    }

    private void toggleSelection(Integer index, ImageViewRecyclable checkView) {
        // Title and footer indexes are ignored, as are locked INVITE_MORE_SINGLE rows.
        if (!(getItem(index) instanceof DataRowItem)) {
            return;
        }

        ContactObject currentSelectedObject = (ContactObject) ((DataRowItem) getItem(index)).getData();
        if (currentSelectedObject.getContactType() == ConstantsContactType.INVITE_MORE_SINGLE) {
            return;
        }

        // selected receives this copy, while the row's own object carries the check flag shown on
        // screen.
        ContactObject selectedCopy = currentSelectedObject.copy();

        // A selected check view means removal: the copy is matched by removeFromSelected, both
        // objects are unchecked, and contacts are synced by id before the listener hears of it.
        // notifyDataSetChanged only schedules a rebind, so checkView is still selected when the
        // inner test runs.
        if (checkView.isSelected()) {
            removeFromSelected(selectedCopy);
            selectedCopy.setCheck(false);
            currentSelectedObject.setCheck(false);
            notifyDataSetChanged();
            if (listener != null) {
                if (checkView.isSelected()) {
                    syncCheckState(contacts, selectedCopy);
                    listener.onSelectionChanged(selected, selectedCopy, false);
                }
            }
        } else {
            // Phones of existing members are disabled in the picker, and each raw phone is swapped
            // for the first stored number of this contact whose normalized form equals it.
            List<PhoneObject> phones = PhoneNumberFormatter.getInstance().getPhones(currentSelectedObject);
            ArrayList<String> outPutPhones = SdkRegistry.getInstance().getSettings().getPhoneNumbersByContactIds(currentSelectedObject.getId());

            if (phones != null && !phones.isEmpty()) {
                for (PhoneObject phoneObject : phones) {
                    if (isMemberPhone(phoneObject)) {
                        phoneObject.setDisableInDialog(true);
                    }

                    for (int j = 0; j < outPutPhones.size(); j++) {
                        if (!TextUtils.isEmpty(outPutPhones.get(j))) {
                            if (phoneObject.getRawPhone().equals(PhoneNumberFormatter.getInstance().normalize(outPutPhones.get(j)))) {
                                phoneObject.setRawPhone(outPutPhones.get(j));
                                break;
                            }
                        }
                    }
                }
            }

            if (phones != null && phones.size() > 1) {

                // BLOCK_LIST takes a contact with several phones as a whole, with no picker and no
                // duplicate check.
                if (mode == ModeStart.BLOCK_LIST) {
                    selected.add(selectedCopy);

                    selectedCopy.setCheck(true);
                    currentSelectedObject.setCheck(true);
                    notifyDataSetChanged();

                    if (listener != null) {
                        syncCheckState(contacts, selectedCopy);
                        listener.onSelectionChanged(selected, selectedCopy, true);
                    }

                    return;
                }

                // Otherwise the user picks a number in a ContactSelectDialog, whose
                // ContactPhoneSelectListener receives both the copy and the row object.
                PhoneListAdapter adapter = new PhoneListAdapter(activity, phones, false);
                ContactSelectDialog.ContactDialogParams params =
                        new ContactSelectDialog.ContactDialogParams(activity.getResources().getString(R.string.message_detail_select_contact_phone_str),
                                null, currentSelectedObject);

                ContactSelectDialog dialog = (ContactSelectDialog) params.setAdapter(adapter)
                        .setCancelable(true)
                        .show(activity);
                dialog.setItemClickListener(new ContactPhoneSelectListener(this, selectedCopy, currentSelectedObject));
                dialog.showFromActivity(activity);
            } else if (phones != null && phones.size() == 1) {
                // With one phone, the own account shows the self-chat alert, a number already
                // among members or selected shows the duplicate alert outside BLOCK_LIST, and
                // otherwise the copy is added with that single phone.
                String rcsUserId = phones.get(0).getRCSUserId();
                if (rcsUserId.equals(SaveData.getInstance().getRCSUserId())) {
                    Utils.showSelfChatAlert(activity);
                } else if (mode != ModeStart.BLOCK_LIST && isAlreadyAdded(rcsUserId)) {
                    CustomAlertDialog.newInstance(activity.getResources().getString(R.string.common_confirm_str),
                            activity.getResources().getString(R.string.message_add_exist_contact_group_chat_str))
                            .showFromActivity(activity);
                } else {
                    ArrayList<String> listPhones = new ArrayList<>();
                    listPhones.add(phones.get(0).getPhoneNumber());

                    selectedCopy.setListPhone(listPhones);

                    selected.add(selectedCopy);
                    selectedCopy.setCheck(true);
                    currentSelectedObject.setCheck(true);
                    notifyDataSetChanged();
                    if (listener != null) {
                        syncCheckState(contacts, selectedCopy);
                        listener.onSelectionChanged(selected, selectedCopy, true);
                    }
                }
            } else {
                // With no phones at all, the check view is flipped directly and the row object
                // itself, not a copy, is added, with no notify and no listener call.
                checkView.setSelected(!checkView.isSelected());
                currentSelectedObject.setCheck(true);
                selected.add(currentSelectedObject);
            }
        }
    }

    private boolean isMemberPhone(PhoneObject phone) {
        // Compares the phone's RCS id with member ids exactly, skipping blanks on either side; a
        // null phone or null members means not a member.
        if (phone == null || members == null) {
            return false;
        }

        for (MessageMemberObject memberObject : members) {
            if (!TextUtils.isEmpty(memberObject.getMemberId()) && !TextUtils.isEmpty(phone.getRCSUserId())) {
                if (memberObject.getMemberId().equals(phone.getRCSUserId())) {
                    return true;
                }
            }
        }

        return false;
    }

    private void removeFromSelected(ContactObject contact) {
        // Removes the first entry matching by ContactID, else by numeric id, else by RCS user id.
        // The id test counts only for a positive id or a contact without an RCS id; example: two
        // placeholders sharing id 0 but with different RCS ids would otherwise match each other on
        // id, so they fall through to the RCS id test.
        for (int i = 0; i < selected.size(); i++) {
            if (contact != null) {
                if (contact.getContactID() != null && selected.get(i).getContactID() != null) {
                    if (contact.getContactID().equals(selected.get(i).getContactID())) {
                        selected.remove(i);
                        break;
                    }
                }

                if (contact.getId() == selected.get(i).getId()
                        && (contact.getId() > 0 || TextUtils.isEmpty(contact.getRcsUserid()))) {
                    selected.remove(i);
                    break;
                }

                if (!TextUtils.isEmpty(contact.getRcsUserid())) {
                    if (contact.getRcsUserid().equals(selected.get(i).getRcsUserid())) {
                        selected.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds rows with the current sectioned mode and does not notify.
     */
    public void setContacts(final List<ContactObject> contacts) {
        this.contacts = contacts;
        this.items = groupContacts(contacts);
    }

    private void syncCheckState(List<ContactObject> contactObjects, ContactObject contact) {
        if (contactObjects == null || contactObjects.size() == 0 || contact == null) {
            return;
        }

        // Every entry with the same numeric id gets the flag, not just the first; example: syncing
        // a checked contact with id 42 checks each entry whose id is 42.
        for (int i = 0; i < contactObjects.size(); i++) {
            if (contactObjects.get(i).getId() == contact.getId()) {
                contactObjects.get(i).setCheck(contact.isCheck());
            }
        }
    }

    /**
     * Static accessors for the row click listener, which works on this adapter's state.
     */
    public static BaseActivityWithApplication getActivity(SelectContactListAdapter adapter) {
        return adapter.activity;
    }
    public static CheckStateListener getCheckListener(SelectContactListAdapter adapter) {
        return adapter.checkListener;
    }
    public static SelectionListener getListener(SelectContactListAdapter adapter) {
        return adapter.listener;
    }
    public static List<MessageMemberObject> getMembers(SelectContactListAdapter adapter) {
        return adapter.members;
    }
    public static ContactObject getPendingContact(SelectContactListAdapter adapter) {
        return adapter.pendingContact;
    }
    public static void setPendingContact(SelectContactListAdapter adapter, ContactObject pendingContact) {
        adapter.pendingContact = pendingContact;
    }
    public static boolean isAddingContact(SelectContactListAdapter adapter) {
        return adapter.addingContact;
    }
    public static void setAddingContact(SelectContactListAdapter adapter, boolean addingContact) {
        adapter.addingContact = addingContact;
    }
    public static boolean isEmptyContactAdded(SelectContactListAdapter adapter) {
        return adapter.emptyContactAdded;
    }
    public static void setInputPhone(SelectContactListAdapter adapter, String inputPhone) {
        adapter.inputPhone = inputPhone;
    }
    public static ArrayList<ContactObject> getSelected(SelectContactListAdapter adapter) {
        return adapter.selected;
    }
    public static List<ContactObject> getContacts(SelectContactListAdapter adapter) {
        return adapter.contacts;
    }
    public static boolean isAlreadyAdded(SelectContactListAdapter adapter, String rcsUserId) {
        return adapter.isAlreadyAdded(rcsUserId);
    }
    public static void updateCheckState(SelectContactListAdapter adapter, List<ContactObject> contactObjects, ContactObject contact) {
        adapter.syncCheckState(contactObjects, contact);
    }
    public static void toggleItemSelection(SelectContactListAdapter adapter, Integer index, ImageViewRecyclable checkView) {
        adapter.toggleSelection(index, checkView);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ListItem> getItems() {
        return items;
    }


    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public PixelatedSimpleDraweeView avatarView;
        public ImageViewRecyclable checkView;
        public VodiTextView nameText;
        public VodiTextView sectionText;
        public View leftDivider, rightDivider;

        public ContactViewHolder(View itemView, int viewType) {
            super(itemView);

            // Only the views of the holder's own type are looked up; other fields stay null, and
            // footer holders look up none.
            switch (viewType) {
                case 0:
                    sectionText = (VodiTextView) itemView.findViewById(R.id.contact_rowlist_section_tv_id);
                    break;

                case 1:
                    nameText = (VodiTextView) itemView.findViewById(R.id.message_contact_name_id);
                    avatarView = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.message_contact_avatar_id);
                    // The avatar size is forced to a fixed constant whatever the layout declares.
                    avatarView.getLayoutParams().width = Constants.AVATAR_MESSAGE_LIST_SIZE;
                    avatarView.getLayoutParams().height = Constants.AVATAR_MESSAGE_LIST_SIZE;

                    checkView = (ImageViewRecyclable) itemView.findViewById(R.id.message_contact_check_id);
                    leftDivider = itemView.findViewById(R.id.contact_list_all_line_left_id);
                    rightDivider = itemView.findViewById(R.id.contact_list_all_line_right_id);
                    break;

                case 3:
                    break;
            }

        }
    }


    public SelectContactListAdapter(BaseActivityWithApplication activity, List<MessageMemberObject> members,
                               List<ContactObject> contacts, ModeStart mode, ArrayList<ContactObject> selected) {
        this.contacts = contacts;
        this.members = members;
        // sectioned must be true before groupContacts runs, because it picks the branch; left at
        // its default false, the untitled branch would be used.
        this.sectioned = true;

        this.items = groupContacts(this.contacts);

        this.activity = activity;

        // A null selection becomes a new empty list; a given list is kept as the same object,
        // without the check flags that setSelected would set.
        if (selected == null) {
            this.selected = new ArrayList<>();
        } else {
            this.selected = selected;
        }

        this.mode = mode;
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Assigns the saved list directly, bypassing setSelected, and neither rebuilds items
            // nor reruns the filter for the restored searchTerm; the keys match those written by
            // saveState.
            ArrayList<ContactObject> savedSelected = savedInstanceState.getParcelableArrayList("mListSelected");
            selected = savedSelected;
            searchTerm = savedInstanceState.getString("mSearchTerm");
        }
    }

    public void saveState(Bundle outState) {
        if (outState != null) {
            // Saves a copy of selected, or an empty list when it is null or empty.
            ArrayList<ContactObject> contactList = this.selected != null && !this.selected.isEmpty() ? new ArrayList<>(this.selected) : new ArrayList();
            outState.putParcelableArrayList("mListSelected", contactList);
            outState.putString("mSearchTerm", searchTerm);
        }
    }

}
