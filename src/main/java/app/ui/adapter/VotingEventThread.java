/*
 * A thread whose run only queues a VotingEventFilterTask onto Utils.runOnStageQueue, handing it
 * this thread; the four public final fields carry the dashboard adapter, event type, events
 * adapter and view that the task receives through that reference.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.enums.VotingEventType;
import com.valretia.zippie.utils.Utils;

public class VotingEventThread extends Thread {

    public final DashboardPagerAdapter presenter;
    public final VotingEventType eventType;
    public final VotingEventsAdapter callback;

    public final View view;

    public VotingEventThread(DashboardPagerAdapter presenter, VotingEventType eventType, VotingEventsAdapter callback, View view) {
        this.presenter = presenter;
        this.eventType = eventType;
        this.callback = callback;

        this.view = view;
    }

    @Override
    public void run() {
        Utils.runOnStageQueue(new VotingEventFilterTask(this));
    }

}
