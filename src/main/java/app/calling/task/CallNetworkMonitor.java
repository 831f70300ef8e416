/*
 * Runs once per second on the supplied scheduler and reports each tick to the Listener. After five
 * seconds it checks on every tick whose elapsed time is a multiple of the configured check
 * interval. Each check reads Statistics from the CallController and grades them into a
 * NetworkStatus. It then either reports that status or, once disconnected checks in a row have
 * added up to the end-call timeout, reports a call timeout instead. All thresholds and intervals
 * are read once from SaveData in the constructor. The video flags can change mid-call through the
 * setters and choose which bitrate set does the grading. start must come before stop, which sets
 * the cancelled flag and cancels the scheduled future.
 */
package app.calling.task;

import app.call.api.control.CallController;

import com.valretia.zippie.calling.enums.NetworkStatus;
import com.valretia.zippie.calling.enums.StatsDirection;
import com.valretia.zippie.calling.models.NetworkEntity;
import com.valretia.zippie.calling.models.Statistics;
import com.valretia.zippie.utils.SaveData;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Ticks once per second for a call and periodically classifies the network quality
 * from the call statistics.
 */
public class CallNetworkMonitor implements Runnable {

    private static final String TAG = "CallingTimerTask";

    private ScheduledExecutorService executor;
    private CallController statsSource;
    private Listener listener;
    /**
     * Checked at the top of run, so a run that begins after stop returns without notifying the
     * listener.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean();

    private final int startThresholdMs = 5 * 1000; //wait for 5 second to start reading statistic
    private final int tickIntervalMs = 1000;
    /**
     * Incremented after onTick, so the first onTick reports 0 and the next reports 1.
     */
    private int tickCount;
    private StatsDirection direction;
    /**
     * Used as a divisor in run, so it must not be zero. Because elapsed time only grows in steps
     * of 1000, a value of 2000 first matches at 6000 ms (5000 is not a multiple of it), then at
     * 8000 ms and so on.
     */
    private int checkTimeoutMs;
    /**
     * Grows by checkTimeoutMs for each DISCONNECTED check in a row and drops back to 0 on any
     * other status.
     */
    private int disconnectedMs; // disconnect time
    private int endCallTimeoutMs; //timeout to end call
    private int voiceStdBandwidthMin;
    private int voiceHighBandwidthMin;
    private  int videoStdBandwidthMin;
    private  int videoHighBandwidthMin;
    private long callId;
    private boolean sendingVideo;
    private boolean receivingVideo;
    private ScheduledFuture scheduledFuture;

    public void setSendingVideo(boolean sendingVideo) {
        this.sendingVideo = sendingVideo;
    }

    public void setReceivingVideo(boolean receivingVideo) {
        this.receivingVideo = receivingVideo;
    }


    public interface Listener {
        void onTick(long callId, int tickCount);
        void onStatus(long callId, NetworkEntity networkEntity);
        void onCallTimeout(long callId);
    }


    public CallNetworkMonitor(ScheduledExecutorService executor, long callId, CallController statistics,
                              SaveData setting, boolean sendingVideo, boolean receivingVideo, Listener listener) {
        this.executor = executor;
        this.callId = callId;
        this.statsSource = statistics;
        this.sendingVideo = sendingVideo;
        this.receivingVideo = receivingVideo;
        this.listener = listener;
        tickCount = 0;
        disconnectedMs=0;
        checkTimeoutMs = setting.getCallTimeOutWhileCheckNetwork();
        direction = setting.getCallCheckNetworkType();
        endCallTimeoutMs = setting.getCallTimeoutEndCallBitrateNull();
        videoHighBandwidthMin = setting.getCallVideoHighBandwidthMin();
        videoStdBandwidthMin = setting.getCallVideoStdBandwidthMin();
        voiceHighBandwidthMin = setting.getCallVoiceHighBandwidthMin();
        voiceStdBandwidthMin = setting.getCallVoiceStdBandwidthMin();
    }

    @Override
    public void run() {
        if (cancelled.get()) return;
        listener.onTick(callId,tickCount);
        tickCount++;
        // Elapsed milliseconds including this tick; the fifth tick gives 5000, the first value
        // that passes the start threshold.
        int duration = tickCount*tickIntervalMs;
        if(duration >= startThresholdMs){
            if(duration%checkTimeoutMs == 0){
                Statistics statistics = statsSource.getStatistics();
                // When direction is INBOUND the receivingVideo flag chooses video or voice
                // grading; for any other direction sendingVideo does.
                NetworkStatus status = classifyStatus(statistics,direction,direction.equals(StatsDirection.INBOUND)?receivingVideo:sendingVideo);

                if(status==NetworkStatus.DISCONNECTED){
                    disconnectedMs +=checkTimeoutMs;
                }else{
                    disconnectedMs =0;
                }
                // With checkTimeoutMs 2000 and endCallTimeoutMs 6000, three disconnected checks in
                // a row reach 6000 and fire onCallTimeout with no onStatus for that check. Each
                // later disconnected check fires it again, because the counter keeps growing until
                // a non-disconnected status resets it.
                if(disconnectedMs>=endCallTimeoutMs){
                    listener.onCallTimeout(callId);
                }else{
                    listener.onStatus(callId,new NetworkEntity(status,statistics));
                }
            }
        }
    }

    public void start(){
        // Initial delay 0, so the first tick runs at once.
        scheduledFuture = executor.scheduleAtFixedRate(this,0, tickIntervalMs, TimeUnit.MILLISECONDS);
    }

    public void stop(){
        cancelled.set(true);
        // Needs start to have set scheduledFuture first; true lets a tick that is in progress be
        // interrupted.
        scheduledFuture.cancel(true);
    }


    /**
     * A missing sub-statistics object counts as a zero bitrate. DISCONNECTED depends only on both
     * incoming rates being at most 0, whatever the direction. Otherwise the outgoing rates are
     * graded unless direction is INBOUND. A rate at or above the high minimum is GOOD and one at
     * or above the standard minimum is FAIR. For example, with voice minimums of 20000 and 40000 a
     * voice rate of 30000 gives FAIR.
     */
    private NetworkStatus classifyStatus(Statistics statistics, StatsDirection direction,boolean isVideo) {
        long rateVideoOutgoing = statistics.outgoingVideoStatistics != null ? statistics.outgoingVideoStatistics.bitrateSent : 0;
        long rateVideoIncoming = statistics.incomingVideoStatistics != null ? statistics.incomingVideoStatistics.bitrateReceived : 0;
        long rateVoiceOutgoing = statistics.outgoingVoiceStatistics != null ? statistics.outgoingVoiceStatistics.bitrateSent : 0;
        long rateVoiceIncoming = statistics.incomingVoiceStatistics != null ? statistics.incomingVoiceStatistics.bitrateReceived : 0;
        NetworkStatus status;
        if (rateVideoIncoming <= 0 &&  rateVoiceIncoming <= 0) {
            status = NetworkStatus.DISCONNECTED;
        } else {
            long rateVideo = rateVideoOutgoing;
            long rateVoice = rateVoiceOutgoing;
            if (direction.equals(StatsDirection.INBOUND)) {
                rateVideo = rateVideoIncoming;
                rateVoice = rateVoiceIncoming;
            }
            if (isVideo) {
                if (rateVideo >= videoHighBandwidthMin) {
                    status = NetworkStatus.GOOD;
                } else if (rateVideo >= videoStdBandwidthMin) {
                    status = NetworkStatus.FAIR;
                } else {
                    status = NetworkStatus.POOR;
                }
            } else {
                if (rateVoice >= voiceHighBandwidthMin) {
                    status = NetworkStatus.GOOD;
                } else if (rateVoice >= voiceStdBandwidthMin) {
                    status = NetworkStatus.FAIR;
                } else {
                    status = NetworkStatus.POOR;
                }
            }
        }
        return status;
    }

}
