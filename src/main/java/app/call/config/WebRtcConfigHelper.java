/*
 * Turns a saved call-quality preset into a WebRTCConfig. buildWebRtcConfig picks an option map
 * from the saved quality, runs each parse method over it, and copies only positive results into
 * the builder, so a missing or malformed option leaves the builder's own default. Each parser
 * catches every exception and returns -1, or null for the size, so a null map or bad text never
 * stops the build. Fixed settings and timeouts from SaveData are applied after the parsed values.
 */
package app.call.config;

import app.util.StorageUtils;

import android.graphics.Point;
import android.os.Build;

import com.valretia.webrtc.entities.WebRTCConfig;
import com.valretia.zippie.utils.DeviceUtils;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import java.io.IOException;
import java.util.Map;

/**
 * Handle parsing config properties and create corresponding {@link WebRTCConfig} in an easy used way
 */
public class WebRtcConfigHelper {

  /**
   * Reads the second half of a "video.ars.bitrate" value split on ';' and drops its last
   * character, so "[300;1500]" gives 1500. A value without ';' throws on bitrates[1] and falls
   * through to -1.
   */
  public static int parseMaxVideoBitrate(Map<String, String> options) {
    try {
      if (options.containsKey("video.ars.bitrate")) {
        String bitrateValue = options.get("video.ars.bitrate");
        String bitrates[] = bitrateValue.split(";");
        bitrateValue = bitrates[1].substring(0, bitrates[1].length() - 1);
        return Integer.parseInt(bitrateValue);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return -1;
  }

  public static int parseMaxFramerate(Map<String, String> options) {
    try {
      if (options.containsKey("video.max.framerate")) {
        return Integer.parseInt(options.get("video.max.framerate"));
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return -1;
  }

  /**
   * Reads the first half of the same "video.ars.bitrate" value and drops its first character, so
   * "[300;1500]" gives 300. A non-numeric remainder is caught and gives -1.
   */
  public static int parseMinVideoBitrate(Map<String, String> options) {
    try {
      if (options.containsKey("video.ars.bitrate")) {
        String bitrateValue = options.get("video.ars.bitrate");
        String bitrates[] = bitrateValue.split(";");
        bitrateValue = bitrates[0].substring(1);
        return Integer.parseInt(bitrateValue);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return -1;
  }

  /**
   * Parses "video.size" the same way as the bitrate range, stripping the first character of the
   * first part and the last character of the second. It returns null, not a partly filled Point,
   * if either number fails to parse.
   */
  public static Point parseVideoSize(Map<String, String> options) {
    try {
      if (options.containsKey("video.size")) {
        String size = options.get("video.size");
        String widthHeight[] = size.split(";");
        Point videoSize = new Point();
        String width = widthHeight[0].substring(1);
        String height = widthHeight[1].substring(0, widthHeight[1].length() - 1);
        videoSize.x = Integer.parseInt(height);
        videoSize.y = Integer.parseInt(width);
        return videoSize;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }

  public static int parseStartBitrate(Map<String, String> options) {
    try {
      if (options.containsKey("video.encoder.bitrate")) {
        String startBitrate = options.get("video.encoder.bitrate");
        return Integer.parseInt(startBitrate);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return -1;
  }

  public static int parseAudioMaxBitrate(Map<String, String> options) {
    try {
      if (options.containsKey("voice.max.bitrate")) {
        String startBitrate = options.get("voice.max.bitrate");
        return Integer.parseInt(startBitrate);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return -1;
  }

  /**
   * A quality that matches none of LOW, MEDIUM or HIGH, including a null quality, falls back to
   * the default option map.
   */
  public static WebRTCConfig buildWebRtcConfig(SaveData saveData) {
    WebRTCConfig.Builder webRTCConfigBuilder = new WebRTCConfig.Builder();

    Map<String, String> options = null;
    DeviceUtils.QUALITY callQuality = saveData.getCallQuality();
    if (callQuality == DeviceUtils.QUALITY.LOW) {
      options = Utils.getLowQualityCallOptions();
    } else if (callQuality == DeviceUtils.QUALITY.MEDIUM) {
      options = Utils.getStdQualityCallOptions();
    } else if (callQuality == DeviceUtils.QUALITY.HIGH) {
      options = Utils.getHighCallQualityOptions();
    } else {
      options = Utils.getDefaultCallQualityOptions();
    }

    Point videoSize = parseVideoSize(options);
    if (videoSize != null) {
      webRTCConfigBuilder.setVideoWidth(videoSize.x);
      webRTCConfigBuilder.setVideoHeight(videoSize.y);
    }
    int maxFramerate = parseMaxFramerate(options);
    // The > 0 tests here and below skip both zero and the -1 failure value.
    if (maxFramerate > 0) {
      webRTCConfigBuilder.setVideoMaxFps(maxFramerate);
    }
    int startBitrate = parseStartBitrate(options);
    if (startBitrate > 0) {
      webRTCConfigBuilder.setVideoStartBitrate(startBitrate);
    }
    int minBitrate = parseMinVideoBitrate(options);
    if (minBitrate > 0) {
      webRTCConfigBuilder.setVideoMinBitrate(minBitrate);
    }
    int maxBitrate = parseMaxVideoBitrate(options);
    if (maxBitrate > 0) {
      webRTCConfigBuilder.setVideoMaxBitrate(maxBitrate);
    }
    int maxAudioBitrate = parseAudioMaxBitrate(options);
    if (maxAudioBitrate > 0) {
      webRTCConfigBuilder.setAudioMaxBitrate(maxAudioBitrate);
    }

    // Debug output stays off, yet a path is still given. If the storage lookup throws IOException,
    // the path is just not set and the build goes on.
    webRTCConfigBuilder.setEnableDebug(false);
    try {
      webRTCConfigBuilder.setDebugDirectoryPath(StorageUtils.getExternalStoragePath() + "/Vodi");
    } catch (IOException e) {
      e.printStackTrace();
    }
    //force to use camera 1 instead of camera2
    webRTCConfigBuilder.setUseCamera2(false);
    webRTCConfigBuilder.setWaitForAckTimeOut(saveData.getWaitForSynackTimeOut());
    webRTCConfigBuilder.setRetryPackageTimes(saveData.getRetryPacketTimes());
    // Hardware codec use and texture capture are switched on together, only from API level 21 up.
    boolean isHwAccelerateSupport = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    webRTCConfigBuilder.setVideoCodecHwAcceleration(isHwAccelerateSupport);
    webRTCConfigBuilder.setCaptureToTexture(isHwAccelerateSupport);
    webRTCConfigBuilder.setTimeout(saveData.getCallTimeOut());
    return webRTCConfigBuilder.build();
  }
}
