package app.util;

import android.widget.TextView;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import java.math.BigDecimal;

/**
 * Reads the stored point balance, parses it, formats it as currency through Utils, and shows it in
 * the TextView.
 */
public final class YourPointTextUpdater implements Runnable {

    public final TextView textView;

    public YourPointTextUpdater(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void run() {
        // Double.valueOf throws NumberFormatException for a string it cannot parse and
        // NullPointerException for null. Neither is caught here.
        double yourPointValue = Double.valueOf(SaveData.getInstance().getYourPoint());
        textView.setText(Utils.formatCurrency(new BigDecimal(yourPointValue)));
    }

}
