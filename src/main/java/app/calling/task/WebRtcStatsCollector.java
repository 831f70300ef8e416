/*
 * Turns arrays of WebRTC StatsReport into Statistics snapshots with per-interval bitrates.
 * parseReports fills a fresh StatsAccumulator from the "ssrc" reports of one poll. buildStatistics
 * copies that accumulator into a Statistics object and computes each bitrate from the change in
 * byte count since the accumulator of the previous build, divided by the time elapsed on the
 * CallClock. It then makes the current accumulator the new baseline. Per sample, parseReports must
 * run before buildStatistics, since the getters need a non-null current. reset drops both
 * accumulators and restarts the time base.
 */
package app.calling.task;

import app.call.api.CallClock;

import com.valretia.zippie.calling.models.Statistics;

import java.util.HashMap;
import java.util.Map;

import org.webrtc.StatsReport;

public class WebRtcStatsCollector {
    private static final String TAG = "WebRtcStatsReportExtractor";
    /**
     * Compared with a send report's googTrackId value to route it to the video fields; the audio
     * id routes to the voice fields, and any other id is ignored.
     */
    private static final String VIDEO_TRACK_ID = "ARDAMSv0";
    private static final String AUDIO_TRACK_ID = "ARDAMSa0";
    /**
     * Counters from the latest parseReports; null after construction or reset until the next
     * parse.
     */
    private StatsAccumulator current;
    /**
     * Baseline from the last buildStatistics; while null, bitrates are computed from the full
     * cumulative counters.
     */
    private StatsAccumulator previous;
    /**
     * Clock reading taken at the last buildStatistics or reset; each bitrate divides by the time
     * elapsed since then.
     */
    private long lastSampleTime;
    private CallClock clock;

    public WebRtcStatsCollector(CallClock clock) {
        this.clock = clock;
        // reset reads the clock, so the clock must be assigned before this call.
        reset();
    }

    public void parseReports(StatsReport[] reports) {
        // A new accumulator on every call means that any value missing from this poll reads as 0
        // or null instead of keeping the figure from the last poll.
        current = new StatsAccumulator();
        for (StatsReport report : reports) {
            // A report is outgoing when its type is "ssrc" and its id contains both "ssrc" and
            // "send". A report with no googTrackId is skipped completely.
            if (report.type.equals("ssrc") && report.id.contains("ssrc") && report.id.contains("send")) {
                // Matches 'Outgoing' Audio or Video reports.
                String trackId = parseValues(report).get("googTrackId");
                if (trackId != null) {
                    if (trackId.equals(VIDEO_TRACK_ID)) {
                        for(StatsReport.Value value:report.values){
                            if (value.name.equals("bytesSent")) {
                                // Long.parseLong throws NumberFormatException on a non-numeric
                                // value, which ends parseReports with current only partly filled.
                                StatsAccumulator.setOutVideoBytesSent(current, Long.parseLong(value.value));
                            } else if (value.name.equals("packetsLost")) {
                                StatsAccumulator.setOutVideoPacketsLost(current, Long.parseLong(value.value));
                            } else if (value.name.equals("packetsSent")) {
                                StatsAccumulator.setOutVideoPacketsSent(current, Long.parseLong(value.value));
                            } else if (value.name.equals("googCodecName")) {
                                // Codec names are stored as text, without parsing.
                                StatsAccumulator.setOutVideoCodecName(current, value.value);
                            }else if (value.name.equals("googFrameRateSent")) {
                                StatsAccumulator.setOutVideoFrameRateSent(current, Long.parseLong(value.value));
                            }else if (value.name.equals("googFrameHeightInput")) {
                                StatsAccumulator.setOutVideoFrameHeightInput(current, Long.parseLong(value.value));
                            } else if (value.name.equals("googFrameHeightSent")) {
                                StatsAccumulator.setOutVideoFrameHeightSent(current, Long.parseLong(value.value));
                            }else if (value.name.equals("googFrameWidthInput")) {
                                StatsAccumulator.setOutVideoFrameWidthInput(current, Long.parseLong(value.value));
                            } else if (value.name.equals("googFrameWidthSent")) {
                                StatsAccumulator.setOutVideoFrameWidthSent(current, Long.parseLong(value.value));
                            }
                        }
                    } else if (trackId.equals(AUDIO_TRACK_ID)) {
                        for(StatsReport.Value value:report.values){
                            if (value.name.equals("bytesSent")) {
                                StatsAccumulator.setOutVoiceBytesSent(current,Long.parseLong(value.value));
                            } else if (value.name.equals("packetsLost")) {
                                StatsAccumulator.setOutVoicePacketsLost(current,Long.parseLong(value.value));
                            } else if (value.name.equals("packetsSent")) {
                                StatsAccumulator.setOutVoicePacketsSent(current,Long.parseLong(value.value));
                            } else if (value.name.equals("googCodecName")) {
                                StatsAccumulator.setOutVoiceCodecName(current, value.value);
                            }
                        }
                    }
                }
            } else if (report.type.equals("ssrc") && report.id.contains("ssrc") && report.id.contains("recv")) {
                Map<String, String> statsReportMap = parseValues(report);
                // The presence of googFrameWidthReceived is the only test for video. Every other
                // incoming report is handled as audio, and when several reports match the same
                // kind, the later ones overwrite earlier values.
                if (statsReportMap.get("googFrameWidthReceived") != null) {
                    for(StatsReport.Value value:report.values){
                        // Matches 'Incoming' Video reports.
                        if (value.name.equals("bytesReceived")) {
                            StatsAccumulator.setInVideoBytesReceived(current, Long.parseLong(value.value));
                        } else if (value.name.equals("packetsLost")) {
                            StatsAccumulator.setInVideoPacketsLost(current,Long.parseLong(value.value));
                        } else if (value.name.equals("packetsReceived")) {
                            StatsAccumulator.setInVideoPacketsReceived(current,Long.parseLong(value.value));
                        } else if (value.name.equals("googCodecName")) {
                            StatsAccumulator.setInVideoCodecName(current, value.value);
                        } else if (value.name.equals("googFrameHeightReceived")) {
                            StatsAccumulator.setInVideoFrameHeightReceived(current,Long.parseLong(value.value));
                        }else if (value.name.equals("googFrameRateReceived")) {
                            StatsAccumulator.setInVideoFrameRateReceived(current, Long.parseLong(value.value));
                        }else if (value.name.equals("googFrameWidthReceived")) {
                            StatsAccumulator.setInVideoFrameWidthReceived(current, Long.parseLong(value.value));
                        }
                    }
                } else {
                    for(StatsReport.Value value:report.values){
                        // Matches 'Incoming' Audio reports.
                        if (value.name.equals("bytesReceived")) {
                            StatsAccumulator.setInVoiceBytesReceived(current,Long.parseLong(value.value));
                        } else if (value.name.equals("packetsLost")) {
                            StatsAccumulator.setInVoicePacketsLost(current,Long.parseLong(value.value));
                        } else if (value.name.equals("packetsReceived")) {
                            StatsAccumulator.setInVoicePacketsReceived(current,Long.parseLong(value.value));
                        } else if (value.name.equals("googCodecName")) {
                            StatsAccumulator.setInVoiceCodecName(current, value.value);
                        }
                    }
                }
            }
        }
    }




    /**
     * Returns 0 when there is no current sample or the byte counter is not positive. Otherwise it
     * subtracts the previous counter, if any, and converts the difference with the clock delta.
     * For example, 150000 bytes now, 100000 before and a delta of 1000 give 50000 / 1000 * 8 *
     * 1000 = 400000.
     */
    public long incomingVideoBitrate() {
        long bitrate = 0;
        if (current != null && StatsAccumulator.getInVideoBytesReceived(current) > 0) {
            long bytes = StatsAccumulator.getInVideoBytesReceived(current);
            if (previous != null) {
                bytes -= StatsAccumulator.getInVideoBytesReceived(previous);
            }
            // The long division runs before the multiplications, so 1500 bytes over a delta of
            // 1000 truncates to 1 and yields 8000. A delta of 0 throws ArithmeticException.
            bitrate = bytes / (clock.now() - lastSampleTime) * 8 * 1000;
        }
        return bitrate;
    }



    /**
     * Same formula as incomingVideoBitrate, applied to the outgoing voice byte counter.
     */
    public long outgoingVoiceBitrate() {
        long bitrate = 0;
        if (current != null && StatsAccumulator.getOutVoiceBytesSent(current) > 0) {
            long bytes = StatsAccumulator.getOutVoiceBytesSent(current);
            if (previous != null) {
                bytes -= StatsAccumulator.getOutVoiceBytesSent(previous);
            }
            bitrate = bytes / (clock.now() - lastSampleTime) * 8 * 1000;
        }
        return bitrate;
    }

    /**
     * Same formula as incomingVideoBitrate, applied to the outgoing video byte counter.
     */
    public long outgoingVideoBitrate() {
        long bitrate = 0;
        if (current != null && StatsAccumulator.getOutVideoBytesSent(current) > 0) {
            long bytes = StatsAccumulator.getOutVideoBytesSent(current);
            if (previous != null) {
                bytes -= StatsAccumulator.getOutVideoBytesSent(previous);
            }
            bitrate = bytes / (clock.now() - lastSampleTime) * 8 * 1000;
        }
        return bitrate;
    }

    /**
     * Each bitrate call below reads previous and lastSampleTime before the last two assignments
     * update them. Moving those assignments earlier would compare current with itself and make the
     * elapsed time close to zero. A null current throws NullPointerException in the first getter.
     */
    public Statistics buildStatistics() {
        Statistics statistics = new Statistics();

        statistics.outgoingVideoStatistics = new Statistics.OutgoingVideoStatistics();
        statistics.outgoingVideoStatistics.bytesSent = StatsAccumulator.getOutVideoBytesSent(current);
        statistics.outgoingVideoStatistics.bitrateSent = outgoingVideoBitrate();
        statistics.outgoingVideoStatistics.packetsLost = StatsAccumulator.getOutVideoPacketsLost(current);
        statistics.outgoingVideoStatistics.packetsSent = StatsAccumulator.getOutVideoPacketsSent(current);
        statistics.outgoingVideoStatistics.codecName = StatsAccumulator.getOutVideoCodecName(current);

        statistics.outgoingVideoStatistics.frameRateSent = StatsAccumulator.getOutVideoFrameRateSent(current);
        statistics.outgoingVideoStatistics.frameHeightInput = StatsAccumulator.getOutVideoFrameHeightInput(current);
        statistics.outgoingVideoStatistics.frameHeightSent = StatsAccumulator.getOutVideoFrameHeightSent(current);
        statistics.outgoingVideoStatistics.frameWidthInput = StatsAccumulator.getOutVideoFrameWidthInput(current);
        statistics.outgoingVideoStatistics.frameWidthSent = StatsAccumulator.getOutVideoFrameWidthSent(current);

        statistics.outgoingVoiceStatistics = new Statistics.OutgoingVoiceStatistics();
        statistics.outgoingVoiceStatistics.bytesSent = StatsAccumulator.getOutVoiceBytesSent(current);
        statistics.outgoingVoiceStatistics.bitrateSent = outgoingVoiceBitrate();
        statistics.outgoingVoiceStatistics.packetsLost = StatsAccumulator.getOutVoicePacketsLost(current);
        statistics.outgoingVoiceStatistics.packetsSent = StatsAccumulator.getOutVoicePacketsSent(current);
        statistics.outgoingVoiceStatistics.codecName = StatsAccumulator.getOutVoiceCodecName(current);

        statistics.incomingVideoStatistics = new Statistics.IncomingVideoStatistics();
        statistics.incomingVideoStatistics.bytesReceived = StatsAccumulator.getInVideoBytesReceived(current);
        statistics.incomingVideoStatistics.bitrateReceived = incomingVideoBitrate();
        statistics.incomingVideoStatistics.packetsLost = StatsAccumulator.getInVideoPacketsLost(current);
        statistics.incomingVideoStatistics.packetsReceived = StatsAccumulator.getInVideoPacketsReceived(current);
        statistics.incomingVideoStatistics.codecName = StatsAccumulator.getInVideoCodecName(current);

        statistics.incomingVideoStatistics.frameRateReceived = StatsAccumulator.getInVideoFrameRateReceived(current);
        statistics.incomingVideoStatistics.frameHeightReceived = StatsAccumulator.getInVideoFrameHeightReceived(current);
        statistics.incomingVideoStatistics.frameWidthReceived = StatsAccumulator.getInVideoFrameWidthReceived(current);

        statistics.incomingVoiceStatistics = new Statistics.IncomingVoiceStatistics();
        statistics.incomingVoiceStatistics.bytesReceived = StatsAccumulator.getInVoiceBytesReceived(current);
        statistics.incomingVoiceStatistics.bitrateReceived = incomingVoiceBitrate();
        statistics.incomingVoiceStatistics.packetsLost = StatsAccumulator.getInVoicePacketsLost(current);
        statistics.incomingVoiceStatistics.packetsReceived = StatsAccumulator.getInVoicePacketsReceived(current);
        statistics.incomingVoiceStatistics.codecName = StatsAccumulator.getInVoiceCodecName(current);

        // previous and current now point to the same object, and the next parseReports replaces
        // current with a new one. A second build with no parse in between compares an accumulator
        // with itself, so any bitrate whose time delta is non-zero comes out 0.
        previous = current;
        // The clock is read again here, separately from the reads inside the bitrate methods, so
        // the two values can differ slightly.
        lastSampleTime = clock.now();
        return statistics;
    }

    /**
     * After this, the first bitrate uses the whole cumulative counter over the time since reset,
     * because previous is null.
     */
    public void reset() {
        lastSampleTime = clock.now();
        current = null;
        previous = null;
    }

    /**
     * Maps each value name to its text; if a name appears more than once, the last value wins.
     */
    private Map<String, String> parseValues(StatsReport report) {
        Map<String, String> valuesMap = new HashMap<>();
        for (StatsReport.Value value : report.values) {
            valuesMap.put(value.name, value.value);
        }
        return valuesMap;
    }

    /**
     * Same formula as incomingVideoBitrate, applied to the incoming voice byte counter.
     */
    public long incomingVoiceBitrate() {
        long bitrate = 0;
        if (current != null && StatsAccumulator.getInVoiceBytesReceived(current) > 0) {
            long bytes = StatsAccumulator.getInVoiceBytesReceived(current);
            if (previous != null) {
                bytes -= StatsAccumulator.getInVoiceBytesReceived(previous);
            }
            bitrate = bytes / (clock.now() - lastSampleTime) * 8 * 1000;
        }
        return bitrate;
    }

    /**
     * Plain holder for one poll's counters and codec names, with the instance passed to static
     * accessors. Fields that the poll does not set keep their defaults of 0 or null, and the
     * private constructor limits creation to the enclosing class.
     */
    private static class StatsAccumulator {
        private long outVideoBytesSent;
        private long outVideoPacketsLost;
        private long outVideoPacketsSent;
        //google
        private long outVideoFrameRateSent;
        private long outVideoFrameHeightInput;
        private long outVideoFrameHeightSent;
        private long outVideoFrameWidthInput;
        private long outVideoFrameWidthSent;

        private String outVideoCodecName;

        private long outVoiceBytesSent;
        private long outVoicePacketsLost;
        private long outVoicePacketsSent;
        private String outVoiceCodecName;

        private long inVideoBytesReceived;
        private long inVideoPacketsLost;
        private long inVideoPacketsReceived;
        //google
        private long inVideoFrameHeightReceived;
        private long inVideoFrameRateReceived;
        private long inVideoFrameWidthReceived;

        private String inVideoCodecName;

        private long inVoiceBytesReceived;
        private long inVoicePacketsLost;
        private long inVoicePacketsReceived;
        private String inVoiceCodecName;

        /**
         * Each setter returns the value it assigned; parseReports ignores that result.
         */
        public static long setOutVoiceBytesSent(StatsAccumulator obj,long value){return obj.outVoiceBytesSent =value;}
        public static long setOutVideoBytesSent(StatsAccumulator obj, long value){return obj.outVideoBytesSent =value;}
        public static long setOutVoicePacketsLost(StatsAccumulator obj, long value){return obj.outVoicePacketsLost = value;}
        public static long setOutVoicePacketsSent(StatsAccumulator obj, long value){return obj.outVoicePacketsSent =value;}

        public static long setInVideoBytesReceived(StatsAccumulator obj, long value){return obj.inVideoBytesReceived =value;}
        public static long setInVideoPacketsLost(StatsAccumulator obj, long value){return obj.inVideoPacketsLost=value;}
        public static long setInVideoPacketsReceived(StatsAccumulator obj, long value){return obj.inVideoPacketsReceived = value;}

        public static long setInVideoFrameHeightReceived(StatsAccumulator obj, long value){return obj.inVideoFrameHeightReceived =value;}

        public static long setInVideoFrameRateReceived(StatsAccumulator obj, long value){return obj.inVideoFrameRateReceived =value;}
        public static long setInVideoFrameWidthReceived(StatsAccumulator obj, long value){return obj.inVideoFrameWidthReceived =value;}

        public static long setOutVideoPacketsLost(StatsAccumulator obj, long value){return obj.outVideoPacketsLost=value;}


        public static long setInVoiceBytesReceived(StatsAccumulator obj, long value){return obj.inVoiceBytesReceived=value;}
        public static long setInVoicePacketsLost(StatsAccumulator obj, long value){return obj.inVoicePacketsLost = value;}
        public static long setInVoicePacketsReceived(StatsAccumulator obj, long value){ return obj.inVoicePacketsReceived = value; }
        public static long setOutVideoPacketsSent(StatsAccumulator obj, long value){ return obj.outVideoPacketsSent = value; }

        public static long setOutVideoFrameRateSent(StatsAccumulator obj, long value){ return obj.outVideoFrameRateSent = value; }
        public static long setOutVideoFrameHeightInput(StatsAccumulator obj, long value){ return obj.outVideoFrameHeightInput = value; }
        public static long setOutVideoFrameHeightSent(StatsAccumulator obj, long value){ return obj.outVideoFrameHeightSent = value; }
        public static long setOutVideoFrameWidthInput(StatsAccumulator obj, long value){ return obj.outVideoFrameWidthInput = value; }
        public static long setOutVideoFrameWidthSent(StatsAccumulator obj, long value){ return obj.outVideoFrameWidthSent = value; }


        /**
         * The codec setters store the text as given, so a report without googCodecName leaves the
         * field null.
         */
        public static String setOutVoiceCodecName(StatsAccumulator obj, String value){ return obj.outVoiceCodecName = value; }
        public static String setInVideoCodecName(StatsAccumulator obj, String value){ return obj.inVideoCodecName = value; }
        public static String setInVoiceCodecName(StatsAccumulator obj, String value){ return obj.inVoiceCodecName = value; }

        public static String setOutVideoCodecName(StatsAccumulator obj, String value){ return obj.outVideoCodecName = value; }

        private StatsAccumulator(){}

        /**
         * Each getter throws NullPointerException when passed null, which is why buildStatistics
         * needs an earlier parseReports.
         */
        public static long getOutVideoBytesSent(StatsAccumulator obj){ return obj.outVideoBytesSent; }
        public static long getOutVoiceBytesSent(StatsAccumulator obj){ return obj.outVoiceBytesSent; }
        public static long getOutVoicePacketsLost(StatsAccumulator obj){ return obj.outVoicePacketsLost; }
        public static long getOutVoicePacketsSent(StatsAccumulator obj){ return obj.outVoicePacketsSent; }
        public static String getOutVoiceCodecName(StatsAccumulator obj){ return obj.outVoiceCodecName; }
        public static long getInVideoBytesReceived(StatsAccumulator obj){ return obj.inVideoBytesReceived; }
        public static long getInVideoPacketsLost(StatsAccumulator obj){ return obj.inVideoPacketsLost; }
        public static long getInVideoPacketsReceived(StatsAccumulator obj){ return obj.inVideoPacketsReceived; }
        public static String getInVideoCodecName(StatsAccumulator obj){ return obj.inVideoCodecName; }
        public static long getInVideoFrameHeightReceived(StatsAccumulator obj){ return obj.inVideoFrameHeightReceived; }
        public static long getInVideoFrameRateReceived(StatsAccumulator obj){ return obj.inVideoFrameRateReceived; }
        public static long getOutVideoPacketsLost(StatsAccumulator obj){ return obj.outVideoPacketsLost; }
        public static long getInVideoFrameWidthReceived(StatsAccumulator obj){ return obj.inVideoFrameWidthReceived; }
        public static long getInVoiceBytesReceived(StatsAccumulator obj){ return obj.inVoiceBytesReceived; }
        public static long getInVoicePacketsLost(StatsAccumulator obj){ return obj.inVoicePacketsLost; }
        public static long getInVoicePacketsReceived(StatsAccumulator obj){ return obj.inVoicePacketsReceived; }
        public static String getInVoiceCodecName(StatsAccumulator obj){ return obj.inVoiceCodecName; }


        public static long getOutVideoPacketsSent(StatsAccumulator obj){ return obj.outVideoPacketsSent; }
        public static String getOutVideoCodecName(StatsAccumulator obj){ return obj.outVideoCodecName; }


        /**
         * These frame getters return 0 when no outgoing video report supplied the matching value
         * in the latest poll.
         */
        public static long getOutVideoFrameRateSent(StatsAccumulator obj){ return obj.outVideoFrameRateSent; }
        public static long getOutVideoFrameHeightInput(StatsAccumulator obj){ return obj.outVideoFrameHeightInput; }
        public static long getOutVideoFrameHeightSent(StatsAccumulator obj){ return obj.outVideoFrameHeightSent; }
        public static long getOutVideoFrameWidthInput(StatsAccumulator obj){ return obj.outVideoFrameWidthInput; }
        public static long getOutVideoFrameWidthSent(StatsAccumulator obj){ return obj.outVideoFrameWidthSent; }

    }
}
