/*
 * Holds the settings for a call session as one fixed set of values: timeouts and retry counts,
 * call and video switches, capture size, frame rate, bitrates and codec, audio codec and
 * processing switches, and debug options. Values are gathered in the nested Builder, whose public
 * fields start at their defaults and can be changed directly or through chained setters. build()
 * then hands the builder to the private constructor, which copies every field once. Because each
 * field of the result is final, a built config never changes, and later edits to the builder
 * affect only configs built afterwards.
 */
package com.valretia.webrtc.entities;

import com.valretia.webrtc.enums.AudioCodec;
import com.valretia.webrtc.enums.VideoCodec;

public final class WebRTCConfig {

    /**
     * Defaults to 90 000 (1000 × 90) through Builder.timeOut. Like every int field here, it is
     * copied exactly as given, with no range check.
     */
    public final int timeOut;
    public final int statCallBackPeriod;
    public final int timeOutCallWebSocketDisconnect;
    /**
     * A plain count with a default of 3, not scaled by 1000 like the neighbouring timing defaults.
     */
    public final int retryPackageTimes;
    public final int waitForAckTimeOut;
    /**
     * Despite the name, the default is 60 000 (1000 × 60), scaled like the timeouts rather than a
     * small count like retryPackageTimes.
     */
    public final int pingPeriodTimes;
    public final boolean videoCallEnable;
    /**
     * Call control.
     */
    public final boolean loopback;
    public final boolean tracing;
    /**
     * Video control.
     */
    public final boolean useCamera2;
    public final int videoWidth;
    public final int videoHeight;
    public final int videoMaxFps;
    public final int videoStartBitrate;
    public final int videoMinBitrate;
    public final int videoMaxBitrate;
    public final VideoCodec videoCodec;
    public final boolean videoCodecHwAcceleration;
    public final boolean captureToTexture;
    /**
     * Audio control.
     */
    public final int audioMaxBitrate;
    public final AudioCodec audioCodec;
    public final boolean noAudioProcessing;
    public final boolean aceDump;
    public final boolean useOpenSLES;
    public final boolean disableBuiltInAEC;
    public final boolean disableBuiltInAGC;
    public final boolean disableBuiltInNS;
    public final boolean enableLevelControl;
    /**
     * Options control.
     */
    public final boolean videoFlexfecEnabled;
    public final boolean enableDebug;
    /**
     * Null whenever the builder never set it, because Builder.debugDirectoryPath has no
     * initializer.
     */
    public final String debugDirectoryPath;
    /**
     * Defaults to 72 000 000, the largest default of any field in this class.
     */
    public final int maxTimeRefreshIceServer;

    /**
     * Private, so Builder.build() is the only way to create an instance. The constructor reads the
     * builder's fields at the moment of the call, so one builder can be edited and built again to
     * get a second, independent config.
     */
    private WebRTCConfig(Builder builder) {
        this.timeOut = builder.timeOut;
        this.statCallBackPeriod = builder.statCallBackPeriod;
        this.timeOutCallWebSocketDisconnect = builder.timeOutCallWebSocketDisconnect;
        this.retryPackageTimes = builder.retryPackageTimes;
        this.waitForAckTimeOut = builder.waitForAckTimeOut;
        this.pingPeriodTimes = builder.pingPeriodTimes;
        this.videoCallEnable = builder.videoCallEnable;
        this.loopback = builder.loopback;
        this.tracing = builder.tracing;
        this.useCamera2 = builder.useCamera2;
        this.videoWidth = builder.videoWidth;
        this.videoHeight = builder.videoHeight;
        this.videoMaxFps = builder.videoMaxFps;
        this.videoStartBitrate = builder.videoStartBitrate;
        this.videoMinBitrate = builder.videoMinBitrate;
        this.videoMaxBitrate = builder.videoMaxBitrate;
        this.videoCodec = builder.videoCodec;
        this.videoCodecHwAcceleration = builder.videoCodecHwAcceleration;
        this.captureToTexture = builder.captureToTexture;
        this.audioMaxBitrate = builder.audioMaxBitrate;
        this.audioCodec = builder.audioCodec;
        this.noAudioProcessing = builder.noAudioProcessing;
        this.aceDump = builder.aceDump;
        this.useOpenSLES = builder.useOpenSLES;
        this.disableBuiltInAEC = builder.disableBuiltInAEC;
        this.disableBuiltInAGC = builder.disableBuiltInAGC;
        this.disableBuiltInNS = builder.disableBuiltInNS;
        this.enableLevelControl = builder.enableLevelControl;
        this.videoFlexfecEnabled = builder.videoFlexfecEnabled;
        this.enableDebug = builder.enableDebug;
        this.debugDirectoryPath = builder.debugDirectoryPath;
        this.maxTimeRefreshIceServer = builder.maxTimeRefreshIceServer;
    }

    /**
     * Each getter returns its public final field directly, so config.audioCodec and
     * config.getAudioCodec() always give the same value.
     */
    public AudioCodec getAudioCodec() {
        return audioCodec;
    }

    public int getAudioMaxBitrate() {
        return audioMaxBitrate;
    }

    public String getDebugDirectoryPath() {
        return debugDirectoryPath;
    }

    public int getMaxTimeRefreshIceServer() {
        return maxTimeRefreshIceServer;
    }

    public int getPingPeriodTimes() {
        return pingPeriodTimes;
    }

    public int getRetryPackageTimes() {
        return retryPackageTimes;
    }

    public int getStatCallBackPeriod() {
        return statCallBackPeriod;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public int getTimeOutCallWebSocketDisconnect() {
        return timeOutCallWebSocketDisconnect;
    }

    public VideoCodec getVideoCodec() {
        return videoCodec;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoMaxBitrate() {
        return videoMaxBitrate;
    }

    public int getVideoMaxFps() {
        return videoMaxFps;
    }

    public int getVideoMinBitrate() {
        return videoMinBitrate;
    }

    public int getVideoStartBitrate() {
        return videoStartBitrate;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getWaitForAckTimeOut() {
        return waitForAckTimeOut;
    }

    public boolean isAceDump() {
        return aceDump;
    }

    public boolean isCaptureToTexture() {
        return captureToTexture;
    }

    public boolean isDisableBuiltInAEC() {
        return disableBuiltInAEC;
    }

    public boolean isDisableBuiltInAGC() {
        return disableBuiltInAGC;
    }

    public boolean isDisableBuiltInNS() {
        return disableBuiltInNS;
    }

    public boolean isEnableDebug() {
        return enableDebug;
    }

    public boolean isEnableLevelControl() {
        return enableLevelControl;
    }

    public boolean isLoopback() {
        return loopback;
    }

    public boolean isNoAudioProcessing() {
        return noAudioProcessing;
    }

    public boolean isTracing() {
        return tracing;
    }

    public boolean isUseCamera2() {
        return useCamera2;
    }

    public boolean isUseOpenSLES() {
        return useOpenSLES;
    }

    public boolean isVideoCallEnable() {
        return videoCallEnable;
    }

    public boolean isVideoCodecHwAcceleration() {
        return videoCodecHwAcceleration;
    }

    public boolean isVideoFlexfecEnabled() {
        return videoFlexfecEnabled;
    }

    /**
     * Mutable holder for every setting. Each public field starts at its default, and each setter
     * writes one field and returns this, so calls can be chained. For example, new
     * Builder().setVideoWidth(640).setVideoHeight(480).build() keeps every other default.
     */
    public static class Builder {
        /**
         * 1000 × 90 = 90 000. The other timing defaults follow the same 1000 × n pattern: 1 000
         * for statCallBackPeriod, then 10 000, 5 000 and 60 000 below.
         */
        public int timeOut = 1000 * 90;
        public int statCallBackPeriod = 1000;
        public int timeOutCallWebSocketDisconnect = 1000 * 10;
        /**
         * A count, so it is not multiplied by 1000 like the values around it.
         */
        public int retryPackageTimes = 3;
        public int waitForAckTimeOut = 1000 * 5;
        public int pingPeriodTimes = 1000 * 60;

        /**
         * Video calls stay enabled unless this is set to false. The flag is separate from the
         * video size, bitrate and codec settings further down.
         */
        public boolean videoCallEnable = true;

        /**
         * Call control.
         */
        public boolean loopback = false;
        public boolean tracing = false;

        /**
         * Video control.
         */
        public boolean useCamera2 = true;
        /**
         * The default capture size is 1280 × 720 at up to 30 fps. Width and height are set
         * independently, so no aspect ratio is enforced.
         */
        public int videoWidth = 1280;
        public int videoHeight = 720;
        public int videoMaxFps = 30;
        /**
         * Start and minimum video bitrate both default to 0, while the maximum defaults to 1500.
         * build() never compares these values, so keeping them consistent is up to the caller.
         */
        public int videoStartBitrate = 0;
        public int videoMinBitrate = 0;
        public int videoMaxBitrate = 1500;
        /**
         * Codec defaults are constants of the imported types: VP8 here, and OPUS for audio below.
         */
        public VideoCodec videoCodec = VideoCodec.VP8;
        public boolean videoCodecHwAcceleration = true;
        public boolean captureToTexture = true;

        /**
         * Audio control.
         */
        public int audioMaxBitrate = 0;
        public AudioCodec audioCodec = AudioCodec.OPUS;
        public boolean noAudioProcessing = false;
        public boolean aceDump = false;
        /**
         * Every audio boolean defaults to false. For the three disableBuiltIn flags, this means
         * nothing is disabled unless a caller sets them.
         */
        public boolean useOpenSLES = false;
        public boolean disableBuiltInAEC = false;
        public boolean disableBuiltInAGC = false;
        public boolean disableBuiltInNS = false;
        public boolean enableLevelControl = false;

        /**
         * Options control.
         */
        public boolean videoFlexfecEnabled = false;
        public boolean enableDebug = false;
        /**
         * Has no initializer, so it stays null unless setDebugDirectoryPath is called, even when
         * enableDebug is set to true. build() copies the null as is.
         */
        public String debugDirectoryPath;

        /**
         * 1000 × 60 × 60 × 20 = 72 000 000, computed in int arithmetic. That is well below
         * Integer.MAX_VALUE (2 147 483 647), but a larger product written the same way would
         * silently wrap around before assignment.
         */
        public int maxTimeRefreshIceServer = 1000 * 60 * 60 * 20;

        /**
         * Can be called any number of times, and each call makes a new WebRTCConfig from the
         * builder's current values.
         */
        public WebRTCConfig build() {
            return new WebRTCConfig(this);
        }

        /**
         * No setter checks its argument, so a null codec, a negative size or a zero timeout is
         * stored exactly as given.
         */
        public Builder setAceDump(boolean aceDump) {
            this.aceDump = aceDump;
            return this;
        }

        public Builder setAudioCodec(AudioCodec audioCodec) {
            this.audioCodec = audioCodec;
            return this;
        }

        public Builder setAudioMaxBitrate(int audioMaxBitrate) {
            this.audioMaxBitrate = audioMaxBitrate;
            return this;
        }

        public Builder setCaptureToTexture(boolean captureToTexture) {
            this.captureToTexture = captureToTexture;
            return this;
        }

        public Builder setDebugDirectoryPath(String debugDirectoryPath) {
            this.debugDirectoryPath = debugDirectoryPath;
            return this;
        }

        public Builder setDisableBuiltInAEC(boolean disableBuiltInAEC) {
            this.disableBuiltInAEC = disableBuiltInAEC;
            return this;
        }

        public Builder setDisableBuiltInAGC(boolean disableBuiltInAGC) {
            this.disableBuiltInAGC = disableBuiltInAGC;
            return this;
        }

        public Builder setDisableBuiltInNS(boolean disableBuiltInNS) {
            this.disableBuiltInNS = disableBuiltInNS;
            return this;
        }

        public Builder setEnableDebug(boolean enableDebug) {
            this.enableDebug = enableDebug;
            return this;
        }

        public Builder setEnableLevelControl(boolean enableLevelControl) {
            this.enableLevelControl = enableLevelControl;
            return this;
        }

        public Builder setLoopback(boolean loopback) {
            this.loopback = loopback;
            return this;
        }

        public Builder setMaxTimeRefreshIceServer(int maxTimeRefreshIceServer) {
            this.maxTimeRefreshIceServer = maxTimeRefreshIceServer;
            return this;
        }

        public Builder setNoAudioProcessing(boolean noAudioProcessing) {
            this.noAudioProcessing = noAudioProcessing;
            return this;
        }

        public Builder setPingPeriodTimes(int pingPeriodTimes) {
            this.pingPeriodTimes = pingPeriodTimes;
            return this;
        }

        public Builder setRetryPackageTimes(int retryPackageTimes) {
            this.retryPackageTimes = retryPackageTimes;
            return this;
        }

        /**
         * Despite the different spelling, this is the setter for statCallBackPeriod; the builder
         * has no setStatCallBackPeriod.
         */
        public Builder setStartCallBackPeriod(int statCallBackPeriod) {
            this.statCallBackPeriod = statCallBackPeriod;
            return this;
        }

        public Builder setTimeOutCallWebSocketDisconnect(int timeOutCallWebSocketDisconnect) {
            this.timeOutCallWebSocketDisconnect = timeOutCallWebSocketDisconnect;
            return this;
        }

        /**
         * Writes the timeOut field; the parameter name differs from it only in letter case.
         */
        public Builder setTimeout(int timeout) {
            this.timeOut = timeout;
            return this;
        }

        public Builder setTracing(boolean tracing) {
            this.tracing = tracing;
            return this;
        }

        public Builder setUseCamera2(boolean useCamera2) {
            this.useCamera2 = useCamera2;
            return this;
        }

        public Builder setUseOpenSLES(boolean useOpenSLES) {
            this.useOpenSLES = useOpenSLES;
            return this;
        }

        public Builder setVideoCallEnable(boolean videoCallEnable) {
            this.videoCallEnable = videoCallEnable;
            return this;
        }

        public Builder setVideoCodec(VideoCodec videoCodec) {
            this.videoCodec = videoCodec;
            return this;
        }

        public Builder setVideoCodecHwAcceleration(boolean videoCodecHwAcceleration) {
            this.videoCodecHwAcceleration = videoCodecHwAcceleration;
            return this;
        }

        public Builder setVideoFlexfecEnabled(boolean videoFlexfecEnabled) {
            this.videoFlexfecEnabled = videoFlexfecEnabled;
            return this;
        }

        public Builder setVideoHeight(int videoHeight) {
            this.videoHeight = videoHeight;
            return this;
        }

        public Builder setVideoMaxBitrate(int videoMaxBitrate) {
            this.videoMaxBitrate = videoMaxBitrate;
            return this;
        }

        public Builder setVideoMaxFps(int videoMaxFps) {
            this.videoMaxFps = videoMaxFps;
            return this;
        }

        public Builder setVideoMinBitrate(int videoMinBitrate) {
            this.videoMinBitrate = videoMinBitrate;
            return this;
        }

        public Builder setVideoStartBitrate(int videoStartBitrate) {
            this.videoStartBitrate = videoStartBitrate;
            return this;
        }

        public Builder setVideoWidth(int videoWidth) {
            this.videoWidth = videoWidth;
            return this;
        }

        /**
         * waitForAckTimeOut defaults to 5 000 (1000 × 5), half the 10 000 default of
         * timeOutCallWebSocketDisconnect.
         */
        public Builder setWaitForAckTimeOut(int waitForAckTimeOut) {
            this.waitForAckTimeOut = waitForAckTimeOut;
            return this;
        }

    }
}
