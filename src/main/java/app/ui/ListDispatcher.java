/*
 * Hands a loaded list of message threads to the message-center screen by calling onThreadsLoaded
 * on whichever thread runs it.
 */
package app.ui;

import java.util.List;

public class ListDispatcher implements Runnable {
    
    public final MessageCenterReceiver owner;
    public final List data;
    
    public ListDispatcher(MessageCenterReceiver owner, List data) {
        this.owner = owner;
        this.data = data;
    }
    
    @Override
    public void run() {
        owner.owner.onThreadsLoaded(data);
    }
}
