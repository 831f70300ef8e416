/*
 * Turns the Graph API profile response into a ContactObject and passes it to the helper's listener
 * through onContactSelected, or passes the error message through onPhoneEntered when the response
 * carries an error.
 */
package app.api;

import com.valretia.zippie.entities.ContactObject;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MeRequestCallback implements GraphRequest.GraphJSONObjectCallback {

    public final FacebookHelper helper;

    public MeRequestCallback(FacebookHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCompleted(JSONObject json, GraphResponse response) {
        // An error response skips parsing entirely, so the listener gets either the message or a
        // contact, never both.
        if (response.getError() != null) {
            if (helper.getListener() != null) {
                helper.getListener().onPhoneEntered(response.getError().getErrorMessage());
            }
        } else {
            try {
                ContactObject user = new ContactObject();
                // Each field is copied only when its key is present and not JSON null, so a
                // profile without, say, gender leaves that field unset.
                if (!json.isNull("email"))
                    user.setEmail(json.getString("email"));
                if (!json.isNull("name"))
                    user.setFirstName(json.getString("name"));
                if (!json.isNull("gender"))
                    user.setGender(json.getString("gender"));
                if (!json.isNull("birthday"))
                    user.setBirthday(json.getString("birthday"));
                if (!json.isNull("id"))
                    user.setContactID(json.getString("id"));
                if (helper.getListener() != null) {
                    helper.getListener().onContactSelected(user);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
