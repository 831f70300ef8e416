/*
 * Resolves what the app shows or dials for a remote user or group: contact objects, phone numbers,
 * domain and server values, and display names. It also saves phones of users who are not stored
 * contacts. Most lookups use one fallback chain and take the first non-empty answer: the current
 * account's own values from SaveData, then the stored contact in ContactDataStore, then its
 * unknown-contact records, then the member records in GroupMemberDao. saveContactPhone writes
 * unknown-contact rows without a leading plus, and getDetailsByPhone strips the plus the same way
 * when reading. The class keeps no field besides the singleton, so every call reads the stores
 * afresh.
 */
package app.client.core.api.db;

import app.util.InputValidator;
import app.util.PhoneNumberFormatter;

import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageGroupObject;
import com.valretia.zippie.entities.MessageMemberObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.enums.ContactType;
import com.valretia.zippie.utils.SaveData;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;
import app.calllog.db.ContactDataStore;
import app.calllog.db.GroupMemberDao;

/**
 * Looks up contacts, phone numbers, domains and display names, first in
 * {@link ContactDataStore} and then in {@link GroupMemberDao}.
 */
public class ContactHelper {
    /**
     * Volatile so that a thread which sees a non-null value also sees the fully constructed
     * instance; the double-checked locking in getInstance depends on this.
     */
    public static volatile ContactHelper instance;
    public static ContactHelper getInstance(){
        if(instance == null){
            // wrap into synchronization
            synchronized (ContactHelper.class){
                // Checked again under the lock because another thread may have created the
                // instance between the first check and entering the block; without it two
                // instances could be made.
                if(instance == null){
                    instance = new ContactHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Loads the contact of the given rcs user id.
     *
     * If no stored contact exists, the returned contact gets the phone known for the user
     * and, if present, the backed up raw phone as input phone.
     * @param rcsUserId - remote user id, reduced to its local part before the lookup
     * @return the contact
     */
    public ContactObject loadContact(String rcsUserId) {

        // The local part is used for every store lookup below; a null id skips the reduction and
        // is passed on as null.
        if(rcsUserId != null){
            rcsUserId=  app.util.ContactHelper.getLocalPart(rcsUserId);
        }
        ContactObject contact = ContactDataStore.getInstance().getContactByRcsUserId(rcsUserId);
        // An id of zero or less means no stored contact matched, so the contact is filled from
        // unknown-contact and group-member data and flagged as not a Zippie contact.
        if (contact.getId() <= 0) {
            contact.setZippieContact(false);
            //get unknown contact
            String raw = ContactDataStore.getInstance().getUnknownPhoneByRcsUserId(rcsUserId);
            ArrayList<String> listPhone = new ArrayList<String>();
            // A plus is prefixed only when the raw phone contains none anywhere, e.g. "84901234"
            // becomes "+84901234" while "+84901234" is kept; the unknown phone wins, and the
            // member phone is read only when it is empty.
            if (!TextUtils.isEmpty(raw)) {
                if (raw.contains("+"))
                    listPhone.add(raw);
                else
                    listPhone.add("+" + raw);
                contact.setListPhone(listPhone);
            } else {
                // Falls back to the phone of the group member with this id; the phone list stays
                // unset when both sources are empty.
                MessageMemberObject member = GroupMemberDao.getInstance().getMember(app.util.ContactHelper.getLocalPart(rcsUserId));
                String rawPhone = member.getPhoneNumber();
                if (!TextUtils.isEmpty(rawPhone)) {
                    if (rawPhone.contains("+"))
                        listPhone.add(rawPhone);
                    else
                        listPhone.add("+" + rawPhone);
                    contact.setListPhone(listPhone);
                }
            }

            // display the backed up raw phone
            String backupRaw = ContactDataStore.getInstance().getBackupRawPhone(rcsUserId);
            // A backed-up raw phone becomes the input phone; the display name is cleared first so
            // app.util.ContactHelper.getDisplayName receives the contact without its earlier name
            // and with the new input phone in place.
            if (!TextUtils.isEmpty(backupRaw)) {
                contact.setInputPhone(backupRaw);

                //reset display name
                contact.setDisplayName("");
                String name = app.util.ContactHelper.getDisplayName(contact);
                contact.setDisplayName(name);
            }

        } else {
            contact.setZippieContact(true);
        }

        // A contact without an rcs user id gets the reduced id, so callers can read back which
        // user the object was loaded for.
        if (contact != null && TextUtils.isEmpty(contact.getRcsUserid())) {
            contact.setRcsUserid(rcsUserId);
        }
        return contact;
    }

    /**
     * Returns the first non-empty phone from the stored contact, the group member, then the
     * unknown contact. The id is used as given, without the local-part reduction loadContact does.
     * When every source is empty, the result is whatever the unknown-contact lookup returned.
     */
    public String getPhoneNumber(String rcsUserId){
        // get rawPhone from ContactDataStore
        String rawPhone = ContactDataStore.getInstance().getFirstPhoneByRcsUserId(rcsUserId);
        if (TextUtils.isEmpty(rawPhone)) {
            MessageMemberObject member = GroupMemberDao.getInstance().getMember(rcsUserId);
            rawPhone = member.getPhoneNumber();
            if (TextUtils.isEmpty(rawPhone)) {
                String rawPhones = ContactDataStore.getInstance().getUnknownPhoneByRcsUserId(rcsUserId);
                rawPhone = rawPhones;
            }
        }
        return rawPhone;
    }


    /**
     * Gives null for an empty id. The account's own id maps to its free domain from SaveData; any
     * other id tries the stored identifier, then the unknown identifier, then the member display
     * name.
     */
    public String getUserDomain(String remoteId){
        String userDomain = null;
        if (!TextUtils.isEmpty(remoteId)) {
            if(remoteId.equals(SaveData.getInstance().getRCSUserId())){
                userDomain = SaveData.getInstance().getVMServerFreeDomain();
            }else{
                // get username
                userDomain = ContactDataStore.getInstance().getIdentifierByRcsUserId(remoteId);
                if (TextUtils.isEmpty(userDomain)) {
                    userDomain = ContactDataStore.getInstance().getUnknownIdentifierByRcsUserId(remoteId);

                    if (TextUtils.isEmpty(userDomain)) {
                        //get member
                        userDomain = GroupMemberDao.getInstance().getMemberDisplayName(remoteId);
                    }
                }
            }
        }
        return userDomain;
    }

    /**
     * Same chain as getUserDomain with other sources: the own call URL domain, else the stored
     * phone, the unknown name, then the member nickname.
     */
    public String getCallDomain(String remoteId) {
        String callDomain = null;
        if (!TextUtils.isEmpty(remoteId)) {
            if (remoteId.equals(SaveData.getInstance().getRCSUserId())) {
                callDomain = SaveData.getInstance().getCallUrlDomain();
            } else {
                callDomain = ContactDataStore.getInstance().getPhoneByRcsUserId(remoteId);
                if (TextUtils.isEmpty(callDomain)) {
                    callDomain = ContactDataStore.getInstance().getUnknownNameByRcsUserId(remoteId);
                    if (TextUtils.isEmpty(callDomain)) {
                        //get member
                        callDomain = GroupMemberDao.getInstance().getMemberNickname(remoteId);
                    }
                }
            }
        }
        return callDomain;
    }

    /**
     * Only the part before the first underscore is looked up, e.g. "user7_abc" becomes "user7". A
     * value that is empty, has no underscore, or starts with one returns null without any lookup;
     * otherwise the chain matches getXmppServer.
     */
    public String getXmppServerByPrefix(String ip) {
        if (!TextUtils.isEmpty(ip) && ip.indexOf("_") > 0) {
            ip = ip.substring(0, ip.indexOf("_"));

            String xmppServer = "";
            if (ip.equals(SaveData.getInstance().getRCSUserId())) {
                xmppServer = SaveData.getInstance().getXmppServer();
            } else {
                xmppServer = ContactDataStore.getInstance().getDetailValueByRcsUserId(ip);
                if (TextUtils.isEmpty(xmppServer)) {
                    xmppServer = ContactDataStore.getInstance().getUnknownValueByRcsUserId(ip);
                    if (TextUtils.isEmpty(xmppServer)) {
                        //get member
                        xmppServer = GroupMemberDao.getInstance().getMemberPhoneNumber(ip);
                    }
                }
            }
            return xmppServer;
        }
        return null;
    }

    /**
     * Same chain as getXmppServerByPrefix without the prefix step; the id must not be null because
     * equals is called on it.
     */
    public String getXmppServer(String remoteId) {
        String xmppServer = "";
        if (remoteId.equals(SaveData.getInstance().getRCSUserId())) {
            xmppServer = SaveData.getInstance().getXmppServer();
        } else {
            xmppServer = ContactDataStore.getInstance().getDetailValueByRcsUserId(remoteId);
            if (TextUtils.isEmpty(xmppServer)) {
                xmppServer = ContactDataStore.getInstance().getUnknownValueByRcsUserId(remoteId);
                if (TextUtils.isEmpty(xmppServer)) {
                    //get member
                    xmppServer = GroupMemberDao.getInstance().getMemberPhoneNumber(remoteId);
                }

            }
        }
        return xmppServer;
    }


    /**
     * For a person, gives the stored contact's display name, else the unknown phone with a plus
     * added. For a group, gives its non-blank name, else up to 120 characters of member names
     * joined by ", ". An optional first extra argument of type Boolean set to true suppresses the
     * empty-group placeholder, so such callers get "" instead.
     */
    public String getDisplayName(String remoteId, boolean isGroup, Object... objs) {
        boolean notSynSystemContact = false;
        // Only a Boolean in the first slot counts; any other or missing extra argument leaves the
        // placeholder enabled.
        if (objs != null && objs.length > 0 && objs[0] instanceof Boolean)
            notSynSystemContact = ((boolean) objs[0]);

        String localPart = null;
        if (remoteId != null) {
            localPart = app.util.ContactHelper.getLocalPart(remoteId);
        }
        String displayName = "";
        if (!isGroup) {
            ContactObject contact = ContactDataStore.getInstance().getContactByRcsUserId(localPart);
            if (contact.getId() <= 0) {
                //get unknown contact
                String rawPhone = ContactDataStore.getInstance().getUnknownPhoneByRcsUserId(localPart);
                if (!TextUtils.isEmpty(rawPhone)) {
                    if (rawPhone.contains("+"))
                        displayName = rawPhone;
                    else
                        displayName = "+" + rawPhone;
                }
            } else {
                displayName = app.util.ContactHelper.getDisplayName(contact);
            }
        } else {
            MessageGroupObject group = GroupMemberDao.getInstance().getGroup(localPart);
            String groupName = group.getMessageGroupName();
            // A name made only of spaces counts as missing, so the member-based name is built
            // instead.
            if (!TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(groupName.trim())) {
                displayName = group.getMessageGroupName();
            } else {
                List<MessageMemberObject> listMember = GroupMemberDao.getInstance().getGroupMembers(localPart);

                List<String> listName = new ArrayList<String>();
                for (MessageMemberObject member : listMember) {
                    // A member without a phone gets one from the stored contact, then the member
                    // record, then the unknown contact. A found phone is set on the member object
                    // and persisted with updateMemberPhone, so later calls skip this lookup.
                    if (TextUtils.isEmpty(member.getPhoneNumber())) {
                        String rawPhone = "";
                        // get rawPhone from ContactDataStore
                        rawPhone = ContactDataStore.getInstance().getFirstPhoneByRcsUserId(member.getMemberId());
                        if (TextUtils.isEmpty(rawPhone)) {
                            // get rawPhone from the group members
                            MessageMemberObject messageMember = GroupMemberDao.getInstance().getMember(member.getMemberId());
                            rawPhone = messageMember.getPhoneNumber();

                            if (TextUtils.isEmpty(rawPhone)) {
                                // get rawPhone of the unknown contact
                                String unknownRawPhone = ContactDataStore.getInstance().getUnknownPhoneByRcsUserId(member.getMemberId());
                                rawPhone = unknownRawPhone;
                            }
                        }
                        if (!TextUtils.isEmpty(rawPhone)) {
                            member.setPhoneNumber(rawPhone);
                            GroupMemberDao.getInstance().updateMemberPhone(member.getMemberId(), rawPhone);
                        }
                    }

                    // With system contact sync on, a member that is a stored contact shows its
                    // primary label and others show the normalized phone; with sync off only
                    // normalized phones are used. A member with neither a contact nor a phone adds
                    // no name.
                    if (SaveData.getInstance().isSyncContactSystem()) {
                        //get contact
                        ContactObject contact = ContactDataStore.getInstance().getContactByRcsUserId(member.getMemberId());
                        if (contact.getId() <= 0) {
                            if (!TextUtils.isEmpty(member.getPhoneNumber())) {
                                String rawPhone = member.getPhoneNumber();
                                String phone = PhoneNumberFormatter.getInstance().normalize(rawPhone);
                                listName.add(phone);
                            }
                        } else {
                            String name = app.util.ContactHelper.getPrimaryLabel(contact);
                            listName.add(name);
                        }
                    } else {
                        if (!TextUtils.isEmpty(member.getPhoneNumber())) {
                            String rawPhone = member.getPhoneNumber();
                            String phone = PhoneNumberFormatter.getInstance().normalize(rawPhone);
                            listName.add(phone);
                        }
                    }
                }
                // Names are trimmed and joined with ", " except after the last, e.g. "Ann" and "
                // +84901 " give "Ann, +84901".
                if (listName.size() > 0) {
                    for (int i = 0; i < listName.size(); i++) {
                        if (i == listName.size() - 1)
                            displayName += listName.get(i).trim();
                        else
                            displayName += listName.get(i).trim() + ", ";
                    }
                }

                // Cut to the first 120 characters, so a long list can end mid-name.
                if (!TextUtils.isEmpty(displayName) && displayName.length() > 120) {
                    displayName = displayName.substring(0, 120);
                }
            }

            // Applies to groups only: an empty result becomes the localized empty-group string
            // unless the caller passed true as the first extra argument.
            if (TextUtils.isEmpty(displayName) && !notSynSystemContact) {
                displayName = ZippieApplication.instance.getResources().getString(R.string.message_empty_group_str);
            }
        }
        return displayName;
    }



    /**
     * The WS saved for a phone: from the details of a contact with that phone, else from the
     * unknown contact that saveContactPhone wrote (without the leading plus). Null when none.
     */
    public String getDetailsByPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        // The plus is dropped to match the form saveContactPhone stores, so "+84901" is looked up
        // as "84901". The first detail with a non-empty WS wins before the unknown-contact
        // fallback is tried.
        String contactPhone = phone.startsWith("+") ? phone.substring(1) : phone;
        List<ContactInfoDetail> details = ContactDataStore.getInstance().getDetailsByPhone(contactPhone);
        if (details != null) {
            for (ContactInfoDetail detail : details) {
                if (!TextUtils.isEmpty(detail.getWS())) {
                    return detail.getWS();
                }
            }
        }
        ContactInfoDetail unknown = ContactDataStore.getInstance().getUnknownDetailByPhone(contactPhone);
        return unknown != null ? unknown.getWS() : null;
    }

    /**
     * Finds a contact by phone number, or by one of the phones of a premium contact
     * when the value is not a number.
     */
    public ContactObject findContactByPhone(String contactPhone) {
        // Starts as an empty ContactObject, which is returned unchanged when nothing matches, so
        // callers get an object rather than null.
        ContactObject contact = new ContactObject();

        //check whether the value is a number
        String contactNoPlus = PhoneNumberFormatter.getInstance().normalize(contactPhone);
        // The input is normalized twice and checked as digits; a state of 0 takes the phone-number
        // path, and any other state takes the premium contact scan.
        int state = InputValidator.validateDigits(
                PhoneNumberFormatter.getInstance().normalize(contactNoPlus), true);

        //if number
        if (state == 0) {
            PhoneObject phone = PhoneNumberFormatter.getInstance()
                    .parse(contactPhone, PhoneNumberFormatter.getInstance().getDefaultRegion());

            if (phone != null) {
                    // The lookup key is formed from the parsed country code and national number.
                    // Only the first matching detail is used, and the contact is marked as a
                    // Zippie contact when that detail has an rcs user id.
                    String fullPhone = phone.getCountryCode() + phone.getNationalNumber();
                    List<ContactInfoDetail> details = ContactDataStore.getInstance().getDetailsByPhone(fullPhone);
                    if (details != null && details.size() > 0) {
                        ContactInfoDetail detail = details.get(0);
                        contact = ContactDataStore.getInstance()
                                .getContactById(detail.getLocalAppContactId());
                        if (detail.getRCSUserId() != null) {
                            //exist rcs
                            contact.setZippieContact(true);
                        }
                    }
            }
        } else {
            //check username or device id
            List<ContactObject> cLists = ContactDataStore.getInstance().getContactsByType(
                    ContactType.PREMIUM);
            if (cLists != null) {
                // The scan does not stop on a match, so when several premium contacts share the
                // value the last one listed is returned; phones are compared exactly as stored.
                for (ContactObject c : cLists) {
                    if (c.getListPhone() != null && c.getListPhone().size() > 0) {
                        for (String phone : c.getListPhone()) {
                            if (phone.equals(contactPhone)) {
                                contact = c;
                            }
                        }
                    }
                }
            }
        }
        return contact;
    }




    /**
     * Saves or updates an unknown contact in {@code tbUnknownContact}.
     * @param remoteUserId - remote user
     * @param contactRawPhone - raw contact phone, a leading "+" is removed
     * @param isSenderSms - if false, only saves when the user is neither a contact nor has an unknown phone yet
     * @param firstName - first name
     * @param lastName - last name
     * @param username - username
     * @param opts - optional raw phone to back up, can be null or omitted
     */
    public void saveContactPhone(String remoteUserId, String contactRawPhone, boolean isSenderSms, String firstName, String lastName, String username, String... opts) {
        // Only a leading plus is removed, e.g. "+84901" becomes "84901"; null or empty phones are
        // passed on unchanged.
        String contactPhone = contactRawPhone;
        if (!TextUtils.isEmpty(contactPhone) && contactPhone.startsWith("+"))
            contactPhone = contactPhone.substring(1);

        // SMS senders are inserted or updated in every case, depending on whether
        // hasUnknownContact finds this user and phone pair.
        if (isSenderSms) {
            if (!ContactDataStore.getInstance().hasUnknownContact(remoteUserId, contactPhone)) {
                long id = ContactDataStore.getInstance().insertUnknownContact(remoteUserId, contactPhone, firstName, lastName, username);

                // The optional raw phone is backed up only when opts has an element and the insert
                // returned a positive id; updates never write a backup.
                if (opts != null && opts.length > 0) {
                    if(id > 0) {
                        ContactDataStore.getInstance().insertBackup("tbUnknownContact", "rawPhone", opts[0], "" + remoteUserId);
                    }
                }
            } else {
                ContactDataStore.getInstance().updateUnknownContact(remoteUserId, contactPhone, firstName, lastName, username);
            }
        } else {
            // only save when the user is neither a contact nor has an unknown phone
            ContactObject contact = ContactDataStore.getInstance().getContactByRcsUserId(remoteUserId);
            // For other sources, a user who already has a stored contact or any unknown phone is
            // left untouched, so existing data is not overwritten.
            if (contact.getId() <= 0 && TextUtils.isEmpty(ContactDataStore.getInstance().getUnknownPhoneByRcsUserId(remoteUserId))) {
                //check database
                if (!ContactDataStore.getInstance().hasUnknownContact(remoteUserId, contactPhone)) {
                    long id = ContactDataStore.getInstance().insertUnknownContact(remoteUserId, contactPhone, firstName, lastName, username);

                    if (opts != null && opts.length > 0) {
                        if(id > 0) {
                            ContactDataStore.getInstance().insertBackup("tbUnknownContact", "rawPhone", opts[0], "" + remoteUserId);
                        }
                    }
                } else {
                    ContactDataStore.getInstance().updateUnknownContact(remoteUserId, contactPhone, firstName, lastName, username);
                }
            }
        }
    }
}
