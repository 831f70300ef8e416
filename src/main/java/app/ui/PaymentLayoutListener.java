/*
 * One-shot global-layout callback that sizes divider lines on the premium call screen once the
 * title view has a measured layout. It takes the width of the title's start drawable and derives a
 * line width from the screen width minus that drawable and two margin dimensions. It stores that
 * width on the host through setScrollPosition and reads it back for each of the four lines. It
 * then aligns the list and add-credit layouts to the end.
 */
package app.ui;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class PaymentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PremiumCallFragment host;
    public final VodiTextView titleView;
    public final View rootView;

    public PaymentLayoutListener(PremiumCallFragment host, VodiTextView titleView, View rootView) {
        this.host = host;
        this.titleView = titleView;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        if (host.mBaseActivity == null) {
            return;
        }
        // While the host has no activity, the method returns before this point and stays
        // registered, so it runs again on the next layout. Once past it, the measuring happens
        // only once.
        titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Index 0 of the relative drawables is the start drawable, so the title needs one set
        // here.
        Drawable drawable = titleView.getCompoundDrawablesRelative()[0];
        Rect rect = drawable.getBounds();

        int drewWith = rect.width();
        // For example, a 1080px screen, a 60px drawable and margins resolving to 40px and 50px
        // give 1080 - 60 - 40 - 50 = 930. The cast to int drops any fraction.
        PremiumCallFragment.setScrollPosition(host, (int) (Utils.getScreenWidth() - drewWith - host.mBaseActivity.getResources().getDimension(R.dimen.egift_margin_20_dim)
                - host.mBaseActivity.getResources().getDimension(R.dimen.egift_margin_25_dim)));

        //customView add credit line
        View customAddLine = rootView.findViewById(R.id.vodiout_line_add_credit_id);
        // Each of the four lines gets the stored width and a height of one pixel.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(PremiumCallFragment.getScrollPosition(host), 1);
        customAddLine.setLayoutParams(linearLayoutParams);

        //customView custom rates line
        View customRatesLine = rootView.findViewById(R.id.vodiout_line_rates_id);
        LinearLayout.LayoutParams linearLayoutParamsRates = new LinearLayout.LayoutParams(PremiumCallFragment.getScrollPosition(host), 1);
        customRatesLine.setLayoutParams(linearLayoutParamsRates);

        //customView purchase history line
        View customPurchaseLine = rootView.findViewById(R.id.vodiout_line_purchase_history_id);
        LinearLayout.LayoutParams linearLayoutParamsHistory = new LinearLayout.LayoutParams(PremiumCallFragment.getScrollPosition(host), 1);
        customPurchaseLine.setLayoutParams(linearLayoutParamsHistory);

        //customView how it works line
        View howItWorksLine = rootView.findViewById(R.id.vodiout_line_how_it_works_id);
        LinearLayout.LayoutParams linearLayoutParamsHowItWorks = new LinearLayout.LayoutParams(PremiumCallFragment.getScrollPosition(host), 1);
        howItWorksLine.setLayoutParams(linearLayoutParamsHowItWorks);

        //customView customList
        LinearLayout customListLinear = rootView.findViewById(R.id.vodiout_list_item_id);
        // Both the item list and the add-credit layout align their content to the end.
        customListLinear.setGravity(Gravity.END);

        PremiumCallFragment.getAddCreditLayout(host).setGravity(Gravity.END);
    }
}
