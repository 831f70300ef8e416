package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

/**
 * The action that a confirmation dialog of the bitcoin payment stands for: with no wallet app on
 * the device, "install" opens the store page of the default wallet.
 */
public class DialogHelper {

    public static void handleConfirmedAction(Activity activity) {
        Utils.startActivitySafely(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(SaveData.getInstance().getDefaultBitcoinWallet())));
    }
}
