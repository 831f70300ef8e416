/*
 * Receives NotificationCenter2 events that carry a top-up return code and routes them to
 * TopUpAmountFragment. If the fragment is active, the code is processed at once; otherwise it is
 * saved as a pending my-phone or friend top-up, depending on whether it contains the TOPUP_MYPHONE
 * type code.
 */
package app.ui.fragment;

import android.text.TextUtils;

import app.notify.NotificationCenter2;
import app.util.FragmentUtils;

import com.valretia.zippie.enums.ProductType;

public class TopUpNotificationListener implements NotificationCenter2.Observer {
        public final TopUpAmountFragment fragment;

        public TopUpNotificationListener(TopUpAmountFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void didReceivedNotification(int id, Object... args) {
            // Only the firstId event whose first argument is a String is handled; other ids, null
            // or empty argument arrays, and non-String arguments are ignored.
            if ((id == NotificationCenter2.firstId) && (args != null) && (args.length > 0) && (args[0] instanceof String)) {
                String returnCode = (String) args[0];
                if (!TextUtils.isEmpty(returnCode)) {
                    if (FragmentUtils.isFragmentActive(fragment)) {
                        // Process for real time result here
                        TopUpAmountFragment.processTopUpResult(fragment, returnCode);
                    } else {
                        // Any code containing the my-phone type code counts as my-phone, and every
                        // other non-empty code counts as a friend top-up.
                        if (returnCode.contains(ProductType.TOPUP_MYPHONE.getTypeCode())) {
                            // Process for pending topupMyPhone here
                            TopUpAmountFragment.setPendingTopupMyPhone(fragment, returnCode);
                        } else {
                            // Process for pending topupFriend here
                            TopUpAmountFragment.setPendingTopupFriend(fragment, returnCode);
                        }
                    }
                }
            }
        }
    }
