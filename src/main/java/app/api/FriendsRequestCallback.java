/*
 * Converts the Graph API friends array into ContactObjects marked as Facebook contacts and hands
 * the whole list to the helper's listener.
 */
package app.api;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.ConstantsContactType;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FriendsRequestCallback implements GraphRequest.GraphJSONArrayCallback {

    public final FacebookHelper helper;

    public FriendsRequestCallback(FacebookHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCompleted(JSONArray array, GraphResponse response) {
        try {
            List<ContactObject> list = new ArrayList<>();
            // A null or empty array still delivers an empty list to the listener.
            if (array != null && array.length() > 0) {
                for (int i = 0, j = array.length(); i < j; i++) {
                    ContactObject contact = new ContactObject();
                    // The local id is the array position, e.g. 0, 1, 2 for three friends; the
                    // Facebook id goes into contactID and the full name into firstName.
                    contact.setId(i);
                    contact.setContactID(array.getJSONObject(i).getString("id"));
                    contact.setFirstName(array.getJSONObject(i).getString("name"));
                    contact.setContactType(ConstantsContactType.EGIFT_CONTACT_FACEBOOK);
                    list.add(contact);
                }
            }
            if (helper.getListener() != null) {
                helper.getListener().onContactsLoaded(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
