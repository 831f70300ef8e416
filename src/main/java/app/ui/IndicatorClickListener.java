/*
 * Restarts automatic scrolling of the welcome pager whenever any page indicator dot is tapped,
 * whatever its position.
 */
package app.ui;

import com.valretia.zippie.views.CirclePageIndicator;

public class IndicatorClickListener implements CirclePageIndicator.OnClickIndicatorListener {

    public final SignUpWelcomeFragment owner;

    public IndicatorClickListener(SignUpWelcomeFragment cp1) {
        this.owner = cp1;
    }

    @Override
    public void onClickIndicator(int position) {
        owner.startAutoScroll();
    }
}
