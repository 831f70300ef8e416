/*
 * Acts as a short-lived relay for notification taps: it reads the
 * START_USER_POINT_FORM_NOTIFICATION extra, forwards to HomeActivity when that extra holds the
 * same value, records a push-notification-open analytics event whenever the key is present, and
 * then finishes. onCreate handles the launching intent, and onNewIntent repeats the same steps for
 * an intent delivered to an existing instance, so a change to one path must be copied to the
 * other.
 */
package com.valretia.zippie.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.utils.MixPanelUtil;

import org.json.JSONObject;

public class ExitActivity extends BaseActivityWithApplication {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                // The analytics event below depends on the key being present, not on its value, so
                // an empty or unrecognised action is still counted as a notification open.
                if (getIntent().getExtras().containsKey("START_USER_POINT_FORM_NOTIFICATION")) {
                    String action = getIntent().getExtras().getString("START_USER_POINT_FORM_NOTIFICATION");
                    if (!TextUtils.isEmpty(action)) {
                        // Only this exact value forwards. NO_ACTION_FORM_NOTIFICATION and any
                        // other value fall through without opening a screen.
                        if (action.equals("START_USER_POINT_FORM_NOTIFICATION")) {
                            Intent intent = new Intent(this, HomeActivity.class);
                            // SINGLE_TOP lets a HomeActivity already at the top receive this
                            // intent through onNewIntent instead of being recreated. The extra is
                            // put again so HomeActivity sees the same action.
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("START_USER_POINT_FORM_NOTIFICATION", "START_USER_POINT_FORM_NOTIFICATION");
                            startActivity(intent);
                        } else if (action.equals("NO_ACTION_FORM_NOTIFICATION")) {
                            // nothing to do for this action
                        }
                        
                    }
                    
                    //------------tracking mixpanel------------------
                    try {
                        JSONObject params = new JSONObject();
                        // Each open is reported with NumberOfOpening set to 1. A failure while
                        // building or sending the event is only logged, so it cannot stop the
                        // finish below.
                        params.put(MixPanelUtil.PropertyName.NumberOfOpening.getKey(), 1);
                        MixPanelUtil.sendEvent(this, params, MixPanelUtil.EventName.PushNotificationsOpen.getKey(), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Runs on every path, including a null intent or missing extras, so the activity closes
        // right after routing.
        finish();
    }
    
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the extras of the new intent rather than getIntent(), which still holds the
        // launching intent. The branching below mirrors onCreate.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("START_USER_POINT_FORM_NOTIFICATION")) {
                String action = bundle.getString("START_USER_POINT_FORM_NOTIFICATION");
                if (!TextUtils.isEmpty(action)) {
                    if (action.equals("START_USER_POINT_FORM_NOTIFICATION")) {
                        Intent intentNotification = new Intent(this, HomeActivity.class);
                        intentNotification.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intentNotification.putExtra("START_USER_POINT_FORM_NOTIFICATION", "START_USER_POINT_FORM_NOTIFICATION");
                        startActivity(intentNotification);
                    } else if (action.equals("NO_ACTION_FORM_NOTIFICATION")) {
                        // nothing to do for this action
                    }
                    
                }
                
                //------------tracking mixpanel------------------
                try {
                    JSONObject params = new JSONObject();
                    params.put(MixPanelUtil.PropertyName.NumberOfOpening.getKey(), 1);
                    MixPanelUtil.sendEvent(this, params, MixPanelUtil.EventName.PushNotificationsOpen.getKey(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        // Finishes here as well, so a reused instance also closes after routing.
        finish();
    }
}
