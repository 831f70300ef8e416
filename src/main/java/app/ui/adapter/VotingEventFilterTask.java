/*
 * Filters the presenter's voting events down to those whose type equals the requested event type,
 * then reports through DashboardPagerAdapter: matches go to applyEvents with the request's
 * callback and view, while a missing or empty source list, or no matches, goes to applyEmpty.
 */
package app.ui.adapter;

import com.valretia.zippie.entities.VotingEventObject;

import java.util.ArrayList;
import java.util.List;

public class VotingEventFilterTask implements Runnable {

    public final VotingEventThread request;

    public VotingEventFilterTask(VotingEventThread request) {
        this.request = request;
    }

    @Override
    public void run() {
        ArrayList<VotingEventObject> filteredEvents = new ArrayList<>();
        if(DashboardPagerAdapter.eventsOf(request.presenter) != null && DashboardPagerAdapter.eventsOf(request.presenter).size() > 0){
            for(VotingEventObject eventObject : (List<VotingEventObject>) DashboardPagerAdapter.eventsOf(request.presenter)){
                // Types are compared with ==, so only an exact match is kept.
                if(eventObject.getEventType() == request.eventType){
                    filteredEvents.add(eventObject);
                }
            }

            if(filteredEvents.size() > 0){
                DashboardPagerAdapter.applyEvents(request.presenter, request.callback, request.view, filteredEvents);
            }else{
                DashboardPagerAdapter.applyEmpty(request.presenter, request.view);
            }
        }else{
            DashboardPagerAdapter.applyEmpty(request.presenter, request.view);
        }
    }

}
