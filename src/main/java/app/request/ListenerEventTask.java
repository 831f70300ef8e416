/*
 * Wraps a listener event (target manager, event type and parameter map) as a Runnable, so the call
 * can be queued and run later; run forwards all three unchanged to the static
 * MessageRequestManager.handleListenerEvent.
 */
package app.request;

import com.valretia.zippie.listeners.sdklisteners.MainHandlerListener;

import java.util.HashMap;

public class ListenerEventTask implements Runnable
{
    public final MessageRequestManager target;
    public final MainHandlerListener.MainHandlerListenerType type;

    public final HashMap params;

    public ListenerEventTask(final MessageRequestManager target, final MainHandlerListener.MainHandlerListenerType type, final HashMap params)
    {
        this.target = target;
        this.type = type;
        this.params = params;
    }

    @Override
    public void run()
    {
        MessageRequestManager.handleListenerEvent(this.target, this.type, this.params);
    }

}
