/*
 * Listens for delivery-date type changes in the e-gift message step and answers each change by
 * scheduling a scroll task on the owning fragment's scroll view.
 */
package app.ui;

import com.valretia.zippie.enums.DeliveryDateType;
import com.valretia.zippie.views.EgiftMessageDeliveryDateStepView;

public class DeliveryDateChangeListener implements EgiftMessageDeliveryDateStepView.OnDeliveryDateTypeChange {

    public final EgiftMessageFragment deliveryFragment;

    public DeliveryDateChangeListener(EgiftMessageFragment fragment) {
        this.deliveryFragment = fragment;
    }

    @Override
    public void onChange(DeliveryDateType deliveryDateType) {
        // The task goes into the scroll view's message queue 100 ms later rather than running
        // inside this callback.
        EgiftMessageFragment.getScrollView(deliveryFragment).postDelayed(new DeliveryDateScrollToBottomTask(this), 100);
    }
}
