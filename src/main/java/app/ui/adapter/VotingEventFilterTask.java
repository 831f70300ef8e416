package app.ui.adapter;

import com.valretia.zippie.entities.VotingEventObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only the adapter's events whose type equals the requested type. A null list, an empty list
 * and no matches all lead to the empty state.
 */
public class VotingEventFilterTask implements Runnable {

    public final VotingEventThread request;

    public VotingEventFilterTask(VotingEventThread request) {
        this.request = request;
    }

    @Override
    public void run() {
        ArrayList<VotingEventObject> filteredEvents = new ArrayList<>();
        if(VotingEventAdapter.getEvents(request.adapter) != null && VotingEventAdapter.getEvents(request.adapter).size() > 0){
            for(VotingEventObject eventObject : (List<VotingEventObject>) VotingEventAdapter.getEvents(request.adapter)){
                if(eventObject.getEventType() == request.eventType){
                    filteredEvents.add(eventObject);
                }
            }

            if(filteredEvents.size() > 0){
                VotingEventAdapter.bindVotingEvents(request.adapter, request.callback, request.view, filteredEvents);
            }else{
                VotingEventAdapter.showEmptyState(request.adapter, request.view);
            }
        }else{
            VotingEventAdapter.showEmptyState(request.adapter, request.view);
        }
    }

}
