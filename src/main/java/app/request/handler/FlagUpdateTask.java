/*
 * Runnable that applies one standby flag value through the service's updateStandby, so the update
 * can be scheduled on another thread.
 */
package app.request.handler;

public class FlagUpdateTask implements Runnable{
    private final ChatService service;
    private final boolean standby;

    public FlagUpdateTask(ChatService service, boolean standby) {
        this.service = service;
        this.standby = standby;
    }

    @Override
    public void run() {
        service.updateStandby(standby);
    }
}
