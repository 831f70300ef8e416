/*
 * Callback that reports a chosen card object with an integer status.
 */
package app.ui.callback;

import com.valretia.zippie.entities.CardBeanObject;

public interface CardSelectListener {

    public void onCardSelected(CardBeanObject card, int status);

}
