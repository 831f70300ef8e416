/*
 * Gathers hardware and system facts about the running device and turns them into quality grades,
 * data objects or one large JSON report, and helps send the user to vendor-specific autostart or
 * protection screens. CPU frequencies come from kernel sysfs files and /proc/cpuinfo, battery
 * state from the sticky battery broadcast, and most other figures from system services, content
 * providers and the Utils helpers, reached through either the passed Context or the application
 * singleton. getDeviceQuality averages the grades from getCpuQuality, getDefaultQuality and
 * getScreenQuality into one QUALITY. getProtectAppIntent, getDeviceType, showProtectAppAlert and
 * showProtectAppDialog chain together: the first resolvable settings component picks an enum
 * constant, and that constant picks the message and component of a dialog gated by a saved flag.
 * Most readers catch their own exceptions and fall back to zero, empty or default values instead
 * of failing.
 */
package com.valretia.zippie.utils;

import app.ui.dialog.CustomAlertDialog;
import app.common.base.util.CpuDirectoryFilter;
import app.util.DateUtils;
import app.util.NetworkUtils;
import app.common.base.util.ProtectAppListener;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.BatteryInfoObject;
import com.valretia.zippie.entities.CpuInfoObject;
import com.valretia.zippie.utils.log.ZippiLog;

import io.fabric.sdk.android.services.common.CommonUtils;
import io.miltec.vodi.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class DeviceUtils {
  /**
   * Coarse three-step grade whose numeric ratio lets grades be averaged; UNKNOWN carries -1, and
   * any average of the other three ratios lands between 1 and 3, so it never maps back to UNKNOWN.
   */
  public enum QUALITY {
    LOW(1), MEDIUM(2), HIGH(3), UNKNOWN(-1);

    public int mRatio;

    QUALITY(int ratio) {
      mRatio = ratio;
    }

    /**
     * Linear search of the constants by ratio; a value other than 1, 2, 3 or -1, for example 0 or
     * 4, yields UNKNOWN.
     */
    public static QUALITY fromRatio(int ratio) {
      QUALITY[] values = QUALITY.values();
      if (values != null) {
        for (QUALITY q: values) {
          if (q.getRatio() == ratio) {
            return q;
          }
        }
      }
      return UNKNOWN;
    }

    public int getRatio() {
      return mRatio;
    }
  }
  
  /**
   * Names which vendor settings screen was found; getDeviceType maps a resolved component class
   * name to one of these constants.
   */
  public enum CHINA_DEVICES_ENUM {
    XIAOMI_DEVICE, HUAWEI_DEVICES, ASUS_DEVICES, VIVO_DEVICES, LETV_DEVICES, OPPO_DEVICES
  }
  
  /**
   * Reads the cpufreq time_in_state table for one core, where each line holds a frequency in kHz
   * followed by the time spent at it, and returns the highest frequency actually used, in MHz.
   * Returns 0 when the file is missing or unreadable because the exception is caught. A line that
   * fails to parse ends the scan but keeps the maximum found so far.
   */
  public static int getCoreMaxFreqFromTimeInState(int coreIndex) {
    int maxFreq = 0;
    RandomAccessFile reader = null;
    try {
      reader = new RandomAccessFile("/sys/devices/system/cpu/cpu" + coreIndex + "/cpufreq/stats/time_in_state", "r");
      String line = null;
      while((line = reader.readLine()) != null) {
        String[] parts = line.split("\\s+");
        // Skips any line that does not split into exactly a frequency and a time.
        if (parts.length != 2) {
          continue;
        }
        // A frequency with zero time was never used, so it is left out of the maximum.
        if (Integer.parseInt(parts[1]) <= 0) {
          continue;
        }
        // Integer division converts to MHz: the line "1800000 523" gives 1800.
        int freq = Integer.parseInt(parts[0])/1000;
        if (freq > maxFreq) {
          maxFreq = freq;
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      // Closing in finally releases the file on both the normal and the failing path.
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException ex) {
          ex.printStackTrace();
        }
      }
    }
    return maxFreq;
  }
  
  /**
   * Reads the last sticky battery broadcast; registering a null receiver returns that intent
   * without subscribing to later ones. If the broadcast or its extras are null, the exception is
   * caught and the default-constructed object is returned, so callers always get a non-null
   * object.
   */
  public static BatteryInfoObject getBatteryInfo() {
    BatteryInfoObject entity = new BatteryInfoObject();
    try {
      Intent batteryStatus = ZippieApplication.instance.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
      int health = batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
      int icon_small = batteryStatus.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
      int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
      int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
      // Read from the extras bundle, so a missing key gives false.
      boolean present = batteryStatus.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
      int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
      int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
      String technology = batteryStatus.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
      int temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
      int voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
      
      // The default object is replaced only after every extra has been read without error.
      entity = new BatteryInfoObject(health, icon_small, level, plugged, present, scale, status, technology, temperature, voltage);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return entity;
  }
  
  /**
   * Sums the per-core maximum frequencies in GHz and grades the total: under 4 is LOW, under 8 is
   * MEDIUM, anything else is HIGH. Example: four cores at 1800 MHz give 4 × 1.8 = 7.2, which is
   * MEDIUM, and eight such cores give 14.4, which is HIGH. If no core reports a frequency the sum
   * stays 0 and the grade is LOW, so this never returns UNKNOWN.
   */
  public static QUALITY getCpuQuality() {
    int cores = getCpuCoreCount();
    float cpuFreq = 0.0f;
    // A core without a readable frequency counts with the last known one
    float coreFreq = 0.0f;
    for (int i = 0; i < cores; i++) {
      // The float cast before dividing keeps the fraction, so 1800 MHz becomes 1.8 rather than 1.
      float cur = (float) getCoreMaxFreqFromTimeInState(i)/1000;
      if (cur > 0) {
        coreFreq = cur;
      }
      cpuFreq += coreFreq;
    }
    if (cpuFreq < 4) {
      return QUALITY.LOW;
    } else if (cpuFreq < 8) {
      return QUALITY.MEDIUM;
    } else {
      return QUALITY.HIGH;
    }
  }
  
  /**
   * Fixed MEDIUM grade; getDeviceQuality uses it as one of its three inputs.
   */
  public static QUALITY getDefaultQuality() {
    return QUALITY.MEDIUM;
  }
  
  /**
   * Derives dpi from the scale factor (density × 160) and grades it: below 300 is LOW, below 420
   * is MEDIUM, anything else is HIGH. Example: density 2.0 gives 320 and MEDIUM, 2.625 gives 420
   * and HIGH, 1.5 gives 240 and LOW. Uses the application instance, so no activity is needed.
   */
  public static QUALITY getScreenQuality() {
    WindowManager wm = (WindowManager) ZippieApplication.instance.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    int densityDpi = (int) (metrics.density * 160f);
    if (densityDpi < 300) {
      return QUALITY.LOW;
    } else if (densityDpi < 420) {
      return QUALITY.MEDIUM;
    } else {
      return QUALITY.HIGH;
    }
  }
  
  /**
   * Combines three grades into one by averaging their ratios and rounding to the nearest grade;
   * cpu comes from getCpuQuality, screen from getDefaultQuality and behaviour from
   * getScreenQuality. Example: HIGH (3), MEDIUM (2) and LOW (1) average to 2, giving MEDIUM; LOW,
   * MEDIUM and LOW average to 1.33, which rounds to LOW.
   */
  public static QUALITY getDeviceQuality() {
    QUALITY result = QUALITY.UNKNOWN;
    QUALITY cpu = getCpuQuality();
    QUALITY screen = getDefaultQuality();
    QUALITY behaviour = getScreenQuality();
    // result is still UNKNOWN at this point, so that is the value logged and returned when any
    // input is null.
    if (cpu == null || screen == null || behaviour == null) {
      ZippiLog.v("JaneDoe----->DeviceUtils::getDeviceInfo: " + result);
      return result;
    }
    // Each later branch averages only the grades that are known, and when just one grade is known
    // it is returned as is.
    if (cpu != QUALITY.UNKNOWN && behaviour != QUALITY.UNKNOWN && screen != QUALITY.UNKNOWN) {
      int ratio = Math.round((cpu.getRatio() + screen.getRatio() + behaviour.getRatio()) / 3f);
      result = QUALITY.fromRatio(ratio);
    } else if (cpu != QUALITY.UNKNOWN && behaviour != QUALITY.UNKNOWN) {
      // Math.round rounds halves up, so LOW plus HIGH averages to 2 and gives MEDIUM, while LOW
      // plus MEDIUM gives 1.5 and rounds to MEDIUM.
      int ratio = Math.round((cpu.getRatio() + behaviour.getRatio()) / 2f);
      result = QUALITY.fromRatio(ratio);
    } else if (cpu != QUALITY.UNKNOWN && screen != QUALITY.UNKNOWN) {
      int ratio = Math.round((cpu.getRatio() + screen.getRatio()) / 2f);
      result = QUALITY.fromRatio(ratio);
    } else if (screen != QUALITY.UNKNOWN && behaviour != QUALITY.UNKNOWN) {
      int ratio = Math.round((screen.getRatio() + behaviour.getRatio()) / 2f);
      result = QUALITY.fromRatio(ratio);
    } else if (cpu != QUALITY.UNKNOWN) {
      result = cpu;
    } else if (behaviour != QUALITY.UNKNOWN) {
      result = behaviour;
    } else {
      result = screen;
    }
    return result;
  }
  
  /**
   * Reads core 0's cpuinfo_max_freq, normally a single kHz number, and divides by 1000 twice. For
   * example, 2016000 kHz becomes 2016 MHz and then 2.016 GHz, the unit getDeviceInfo attaches.
   * Returns 0 when the file cannot be read or parsed.
   */
  public static float getCpuMaxFreq() {
    float cpuMaxFreq = 0.0f;
    RandomAccessFile reader = null;
    try {
      reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "r");
      String line = null;
      cpuMaxFreq = 0;
      while ((line = reader.readLine()) != null) {
        if (line.contains("\\s+")) {
          String[] parts = line.split("\\s+");
          if (parts.length != 2) {
            continue;
          }
          if (Integer.parseInt(parts[1]) <= 0) {
            continue;
          }
          int freq = Integer.parseInt(parts[0]) / 1000;
          if (freq > cpuMaxFreq) {
            cpuMaxFreq = freq;
          }
        } else {
          // Integer division drops the sub-MHz part before the value is stored as a float.
          cpuMaxFreq = Integer.parseInt(line) / 1000;
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException ex) {
          ex.printStackTrace();
        }
      }
    }
    return cpuMaxFreq / 1000;
  }
  
  /**
   * Reads core 0's cpuinfo_min_freq and returns it in MHz, so 300000 kHz gives 300.0, matching the
   * MHz label getDeviceInfo attaches. Returns 0 when the file is missing or cannot be parsed.
   */
  public static float getCpuMinFreq() {
    float cpuMinFreq = 0.0f;
    RandomAccessFile reader = null;
    try {
      reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq", "r");
      String line = null;
      while ((line = reader.readLine()) != null) {
        if (!line.contains("\\s+")) {
          cpuMinFreq = Integer.parseInt(line) / 1000;
        } else {
          String[] parts = line.split("\\s+");
          if (parts.length != 2) {
            continue;
          }
          if (Integer.parseInt(parts[1]) <= 0) {
            continue;
          }
          float freq = Integer.parseInt(parts[0]) / 1000;
          if (freq > cpuMinFreq) {
            cpuMinFreq = freq;
          }
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException ex) {
          ex.printStackTrace();
        }
      }
    }
    return cpuMinFreq;
  }

  /**
   * On API 17 and above the runtime's processor count is used. Below that, the code counts the
   * entries of /sys/devices/system/cpu that CpuDirectoryFilter accepts. A null listing gives 0 and
   * a thrown exception gives 1, so getCpuQuality can receive 0 and then loop over no cores.
   */
  public static int getCpuCoreCount() {
    int totalCpuCount = 0;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      totalCpuCount = Runtime.getRuntime().availableProcessors();
    } else {
      try {
        File cpuDirectories = new File("/sys/devices/system/cpu/");
        File[] files = cpuDirectories.listFiles(new CpuDirectoryFilter());
        totalCpuCount = files != null ? files.length : 0;
      } catch (Exception ex) {
        totalCpuCount = 1;
      }
    }
    return totalCpuCount;
  }

  /**
   * Parses /proc/cpuinfo into a CpuInfoObject by stripping tabs and colons from each line and
   * matching known keys by substring. For each line the first matching key in the chain wins. A
   * key repeated in several per-core blocks is overwritten each time, so the last block's value is
   * kept. Values lose any colons of their own, and a missing or unreadable file leaves fields
   * unset while the object is still returned.
   */
  public static CpuInfoObject getCpuInfo() {
    StringBuffer sb = new StringBuffer();
    CpuInfoObject cpu = new CpuInfoObject();
    sb.append("abi: ").append(Build.CPU_ABI).append("\n");
    File file = new File("/proc/cpuinfo");
    if (file.exists()) {
      try {
        BufferedReader reader = new BufferedReader(new FileReader(file));
        String line = null;
        while ((line = reader.readLine()) != null) {

          // Example: "CPU variant\t: 0x1" becomes "CPU variant 0x1" after both replacements, then
          // "0x1" once the key is removed and the rest trimmed.
          if (line.contains("\t")) {
            line = line.replace("\t", "");
          }

          if (line.contains(":")) {
            line = line.replace(":", "");
          }

          if (line.contains("Processor")) {
            line = line.replace("Processor", "").trim();
            cpu.setProcessor(line);

          } else if (line.contains("Features")) {
            line = line.replace("Features", "").trim();
            cpu.setFeatures(line);

          } else if (line.contains("CPU implementer")) {
            line = line.replace("CPU implementer", "").trim();
            cpu.setImplementer(line);

          } else if (line.contains("CPU architecture")) {
            line = line.replace("CPU architecture", "").trim();
            cpu.setArchitecture(line);

          } else if (line.contains("CPU variant")) {
            line = line.replace("CPU variant", "").trim();
            cpu.setVariant(line);

          } else if (line.contains("CPU part")) {
            line = line.replace("CPU part", "").trim();
            cpu.setPart(line);

          } else if (line.contains("CPU revision")) {
            line = line.replace("CPU revision", "").trim();
            cpu.setCpuRevision(line);

          } else if (line.contains("Hardware")) {
            line = line.replace("Hardware", "").trim();
            cpu.setHardware(line);

          } else if (line.contains("Serial")) {
            line = line.replace("Serial", "").trim();
            cpu.setSerial(line);

          } else if (line.contains("Revision")) {
            line = line.replace("Revision", "").trim();
            cpu.setRevision(line);
          }
        }
        reader.close();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return cpu;
  }

  /**
   * Builds one JSON report under keys such as BatteryState, CPU, Device, Os, Telephone, Network,
   * Ram, Density, Screen, DensityReference, Rom and TotalDeviceInfo. The battery, root and CPU
   * part sits outside any try, so a JSON error there propagates to the caller. Later sections each
   * have a try that logs and moves on, keeping keys already put. Telephony, network, RAM, density
   * and screen share one try, so a failure early in that group skips the rest of it.
   */
  @SuppressLint("HardwareIds")
  public static JSONObject getDeviceInfo(Context  context) throws Exception {
    JSONObject information = new JSONObject();
    BatteryInfoObject batteryInfoEntity = getBatteryInfo();
    // getBatteryInfo always returns an object, so this key is always present.
    if (batteryInfoEntity != null) {
      information.put("BatteryState", batteryInfoEntity.toJson());
    }
    boolean isDeviceRoot = false;
    // A failing root check is reported as not rooted.
    try {
      isDeviceRoot = CommonUtils.isRooted(ZippieApplication.instance);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    information.put("IsRoot", isDeviceRoot);
    CpuInfoObject cpu = getCpuInfo();
    if (cpu != null) {
      JSONObject cpuJSON = cpu.toJson();
      // The units match the two readers: the maximum is divided down to GHz and the minimum only
      // to MHz.
      cpuJSON.put("CpuMaxFreq", getCpuMaxFreq() + " GHz");
      cpuJSON.put("CpuMinFreq", getCpuMinFreq() + " MHz");
      information.put("CPU", cpuJSON);
    }
    try {
      //Adding device information now
      JSONObject  deviceInfor = new JSONObject();
      deviceInfor.put("OsVersion", System.getProperty("os.version"));
      deviceInfor.put("Release", Build.VERSION.RELEASE);
      deviceInfor.put("BuildRelease", "Build release " + Build.VERSION.RELEASE + ", Inc: '" + Build.VERSION.INCREMENTAL + "'");
      deviceInfor.put("FingerPrint", Build.FINGERPRINT);
      deviceInfor.put("Device", Build.DEVICE);
      deviceInfor.put("Model", Build.MODEL);
      deviceInfor.put("Product", Build.PRODUCT);
      deviceInfor.put("Brand", Build.BRAND);
      deviceInfor.put("Display", Build.DISPLAY);
      deviceInfor.put("CpuAbi", Build.CPU_ABI);
      deviceInfor.put("CpuAbi2", Build.CPU_ABI2);
      deviceInfor.put("Unknown", "unknown");
      deviceInfor.put("Hardware", Build.HARDWARE);
      deviceInfor.put("Manufacturer", Build.MANUFACTURER);
      deviceInfor.put("Serial", Build.SERIAL);
      deviceInfor.put("User", Build.USER);
      deviceInfor.put("Host", Build.HOST);
      information.put("Device", deviceInfor);
      //Adding os information now
      JSONObject  osInfor = new JSONObject();
      osInfor.put("BuildId", Build.ID);
      String buildTime = DateUtils.formatDate(Build.TIME);
      osInfor.put("Time", buildTime);
      osInfor.put("Type", Build.TYPE);
      osInfor.put("User", Build.USER);
      information.put("Os", osInfor);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    try {
      // instanceof also rejects null, so the cast below cannot fail, and the Telephone key is left
      // out when the service is unavailable.
      if (context.getSystemService(Context.TELEPHONY_SERVICE) instanceof TelephonyManager) {
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        //Adding telephone information now
        JSONObject  telephone = new JSONObject();

        String softwareVersion = "";
        String simSerialNo = "";
        String voiceMailNumber = "";
        String phoneNumber = "";

        if (telephonyManager != null) {
          // The version, SIM, voicemail and line-number fields are read only when READ_PHONE_STATE
          // is granted; without it those four keys are absent.
          if(ContextCompat.checkSelfPermission(ZippieApplication.instance, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
          {
            softwareVersion = telephonyManager.getDeviceSoftwareVersion();
            simSerialNo = telephonyManager.getSimSerialNumber();
            voiceMailNumber = telephonyManager.getVoiceMailNumber();
            phoneNumber = telephonyManager.getLine1Number();
            telephone.put("SoftwareVersion", softwareVersion);
            telephone.put("SimSerialNo", simSerialNo);
            telephone.put("VoiceMailNumber", voiceMailNumber);
            telephone.put("PhoneNumber", phoneNumber);
          }
          // The fields from here on are added whatever the permission state, with the ID taken
          // from Utils.getDeviceId.
          telephone.put("ImeiId", Utils.getDeviceId(context));
          telephone.put("SimOperator", telephonyManager.getSimOperatorName());
          telephone.put("NetworkOperatorId", telephonyManager.getNetworkOperator());
          int networkType = telephonyManager.getNetworkType();
          telephone.put("NetworkType", networkType);
          boolean roaming = telephonyManager.isNetworkRoaming();
          telephone.put("NetworkRoaming", roaming);
          final NetworkInfo networkInfo = NetworkUtils.getActiveNetworkInfo(context);
          if (networkInfo != null) {
            // The name is derived from both type and subtype, and an empty name leaves
            // NetworkSpeed out.
            final String networkSpeed = NetworkUtils.getNetworkTypeName(networkInfo.getType(), networkInfo.getSubtype());
            if (!TextUtils.isEmpty(networkSpeed)) {
              telephone.put("NetworkSpeed", networkSpeed);
            }
          }
          information.put("Telephone", telephone);
        }
      }
      // Each MAC or address key below is added only when its helper returned a non-empty string;
      // the Network object itself is always put, even if empty.
      final String wifiMac = Utils.getMacAddress("wlan0");
      final String ethernetMac = Utils.getMacAddress("eth0");
      final String ipv4 = Utils.getLocalIpAddress(true);
      final String ipv6 = Utils.getLocalIpAddress(false);
      //Adding Network info now
      JSONObject network = new JSONObject();

      if (!TextUtils.isEmpty(wifiMac)) {
        network.put("WifiMacAddress", Utils.getMacAddress("wlan0"));
      }
      if (!TextUtils.isEmpty(ethernetMac)) {
        network.put("LanMacAddress", Utils.getMacAddress("eth0"));
      }
      if (!TextUtils.isEmpty(ipv4)) {
        network.put("IPv4", Utils.getLocalIpAddress(true));
      }
      if (!TextUtils.isEmpty(ipv6)) {
        network.put("IPv6", Utils.getLocalIpAddress(false));
      }
      information.put("Network", network);
      if (context.getSystemService(Context.ACTIVITY_SERVICE) instanceof ActivityManager) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
          ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
          // getMemoryInfo fills the passed object in place.
          activityManager.getMemoryInfo(memoryInfo);
          //Adding ram information now
          JSONObject ram = new JSONObject();
          // The total arrives as a preformatted string from Utils, while available memory and
          // threshold are byte counts formatted with Utils.formatFileSize.
          final String totalMem = Utils.getTotalMemory();
          long freeMem = memoryInfo.availMem;
          boolean isLowMem = memoryInfo.lowMemory;
          long threshold = memoryInfo.threshold;
          ram.put("TotalMemory", totalMem);
          ram.put("AvailableMemory", Utils.formatFileSize(freeMem));
          ram.put("LowMemory", isLowMem);
          ram.put("Threshold", Utils.formatFileSize(threshold));
          information.put("Ram", ram);
        }
      }
      DisplayMetrics displayMetrics = new DisplayMetrics();
      if (context.getSystemService(Context.WINDOW_SERVICE) instanceof WindowManager) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
          // Metrics come from the default display through the given context, whereas
          // getScreenQuality uses the application instance.
          windowManager.getDefaultDisplay().getMetrics(displayMetrics);
          //Adding density information now
          JSONObject  density = new JSONObject();
          density.put("Density", displayMetrics.density);
          density.put("DensityDpi", displayMetrics.densityDpi);
          density.put("ScaledDensity", displayMetrics.scaledDensity);
          density.put("Xdpi", displayMetrics.xdpi);
          density.put("Ydpi", displayMetrics.ydpi);
          information.put("Density", density);
          //Adding screen information now
          JSONObject  screen = new JSONObject();
          screen.put("HeightPixels", displayMetrics.heightPixels);
          screen.put("WidthPixels", displayMetrics.widthPixels);
          information.put("Screen", screen);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    try {
      //Adding density reference now
      JSONObject densityReference = new JSONObject();
      // Fixed platform dpi constants that give a reference scale for the DensityDpi value above.
      densityReference.put("DensityDefault", DisplayMetrics.DENSITY_DEFAULT);
      densityReference.put("DensityLow", DisplayMetrics.DENSITY_LOW);
      densityReference.put("DensityMedium", DisplayMetrics.DENSITY_MEDIUM);
      densityReference.put("DensityHigh", DisplayMetrics.DENSITY_HIGH);
      information.put("DensityReference", densityReference);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    try {
      //Adding ROM information
      JSONObject rom = new JSONObject();
      // Each storage figure is kept only when its helper returned a non-empty string.
      final String freeIRom = Utils.getInternalFreeSpace();
      if (!TextUtils.isEmpty(freeIRom)) {
        rom.put("AvailableMemorySize", Utils.getInternalFreeSpace());
      }
      final String totalIRom = Utils.getTotalStorageSpace();
      if (!TextUtils.isEmpty(totalIRom)) {
        rom.put("TotalInternalMemory", Utils.getTotalStorageSpace());
      }
      final String freeERom = Utils.getExternalFreeSpace();
      if (!TextUtils.isEmpty(freeERom)) {
        rom.put("AvailableExternalMemory", Utils.getExternalFreeSpace());
      }
      final String totalERom = Utils.getTotalExternalSpace();
      if (!TextUtils.isEmpty(totalERom)) {
        rom.put("TotalExternalMemory", Utils.getTotalExternalSpace());
      }
      information.put("Rom", rom);
      //Adding device's total information
      int imagePhotoCount = getMediaCount(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      int videoPhotoCount = getMediaCount(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
      int audioPhotoCount = getMediaCount(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
      int smsMessageCount = getCursorRowCount(context, Uri.parse("content://sms"));
      int callLogCount = getCursorRowCount(context, CallLog.Calls.CONTENT_URI);
      int contactCount = getCursorRowCount(context, ContactsContract.Contacts.CONTENT_URI);
      //Added total information now
      JSONObject  total = new JSONObject();
      if (contactCount >= 0) {
        total.put("TotalContact", contactCount);
      }
      if (callLogCount >= 0) {
        total.put("TotalCallLog", callLogCount);
      }
      if (audioPhotoCount >= 0) {
        total.put("TotalAudio", audioPhotoCount);
      }
      if (imagePhotoCount >= 0) {
        total.put("TotalPhoto", imagePhotoCount);
      }
      if (smsMessageCount >= 0) {
        total.put("TotalSMS", smsMessageCount);
      }
      if (videoPhotoCount >= 0) {
        total.put("TotalVideo", videoPhotoCount);
      }
      information.put("TotalDeviceInfo", total);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return information;
  }

  /**
   * Queries every row of the provider and returns the row count, or -1 when the query throws (for
   * example a SecurityException for a missing permission) or yields no cursor. Closing in finally
   * releases the cursor on every path.
   */
  public static int getCursorRowCount(Context context, final Uri uri) {
    int result = -1;
    Cursor cursor = null;
    try {
      ContentResolver contentResolver = context.getContentResolver();
      cursor = contentResolver.query(uri, null, null, null, null);
      if (cursor != null) {
        result = cursor.getCount();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return result;
  }

  /**
   * Uses the same -1 convention as getCursorRowCount but goes through
   * MediaStore.Images.Media.query with the caller's URI, so it serves the image, video and audio
   * tables alike.
   */
  public static int getMediaCount(Context context, Uri uri) {
    int result = -1;
    try {
      ContentResolver contentResolver = context.getContentResolver();
      Cursor cursor = MediaStore.Images.Media.query(contentResolver, uri, null, null, null, null);
      if (cursor != null) {
        result = cursor.getCount();
        cursor.close();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return result;
  }

  /**
   * Tries a fixed list of vendor settings components in order and returns the first one that an
   * installed app can handle, or null when none resolves. The order decides the result only on a
   * device where more than one resolves, since the earlier entry wins.
   */
  public static Intent getProtectAppIntent() {
    //Check ASUS protection
    Intent intentASUS = new Intent();
    intentASUS.setClassName("com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity");
    if (DeviceUtils.canResolveIntent(intentASUS)) {
      return intentASUS;
    }
    //Check huawei protection
    Intent intentHuawei = new Intent();
    intentHuawei.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
    if (DeviceUtils.canResolveIntent(intentHuawei)) {
      return intentHuawei;
    }
    //Check LETV protection
    Intent intentLetv = new Intent();
    intentLetv.setClassName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity");
    if (DeviceUtils.canResolveIntent(intentLetv)) {
      return intentLetv;
    }
    //Check OPPO protection
    Intent intentOppo = new Intent();
    intentOppo.setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
    if (DeviceUtils.canResolveIntent(intentOppo)) {
      return intentOppo;
    }
    // Check xiaomi protection
    Intent intentXiaomi = new Intent();
    intentXiaomi.setClassName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
    if (DeviceUtils.canResolveIntent(intentXiaomi)) {
      return intentXiaomi;
    }
    //Check VIVO protection
    Intent intentVIVO = new Intent();
    intentVIVO.setClassName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
    if (DeviceUtils.canResolveIntent(intentVIVO)) {
      return intentVIVO;
    }
    // With null here getDeviceType returns null as well, and showProtectAppAlert then shows
    // nothing.
    return null;
  }
  
  /**
   * Maps an intent back to its constant by exact component class name; a null intent or an
   * unlisted class gives null. It expects an explicit component, which every intent from
   * getProtectAppIntent has.
   */
  public static CHINA_DEVICES_ENUM getDeviceType(Intent intent) {
    if (intent != null) {
      if (intent.getComponent().getClassName().equals("com.miui.permcenter.autostart.AutoStartManagementActivity")) {
        return CHINA_DEVICES_ENUM.XIAOMI_DEVICE;
      } else if (intent.getComponent().getClassName().equals("com.huawei.systemmanager.optimize.process.ProtectActivity")) {
        return CHINA_DEVICES_ENUM.HUAWEI_DEVICES;
      } else if (intent.getComponent().getClassName().equals("com.asus.mobilemanager.MainActivity")) {
        return CHINA_DEVICES_ENUM.ASUS_DEVICES;
      } else if (intent.getComponent().getClassName().equals("com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity")) {
        return CHINA_DEVICES_ENUM.VIVO_DEVICES;
      } else if (intent.getComponent().getClassName().equals("com.letv.android.letvsafe.AutobootManageActivity")) {
        return CHINA_DEVICES_ENUM.LETV_DEVICES;
      } else if (intent.getComponent().getClassName().equals("com.coloros.safecenter.permission.startup.StartupAppListActivity")) {
        return CHINA_DEVICES_ENUM.OPPO_DEVICES;
      }
    }
    return null;
  }

  /**
   * Finds the device's settings component and shows the matching dialog, passing the same package
   * and class back in. A null type shows nothing. One branch has its own message string and the
   * rest share one.
   */
  public static void showProtectAppAlert(BaseActivityWithApplication activity) {
    CHINA_DEVICES_ENUM chinaDeviceType = getDeviceType(getProtectAppIntent());
    if (chinaDeviceType == CHINA_DEVICES_ENUM.ASUS_DEVICES) {
      showProtectAppDialog(activity, "com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity", activity.getResources().getString(R.string.message_alert_xiaomi_app_protection_str));
    } else if (chinaDeviceType == CHINA_DEVICES_ENUM.HUAWEI_DEVICES) {
      showProtectAppDialog(activity, "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity", activity.getResources().getString(R.string.message_alert_huawei_app_protection_str));
    } else if (chinaDeviceType == CHINA_DEVICES_ENUM.LETV_DEVICES) {
      showProtectAppDialog(activity, "com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity", activity.getResources().getString(R.string.message_alert_xiaomi_app_protection_str));
    } else if (chinaDeviceType == CHINA_DEVICES_ENUM.OPPO_DEVICES) {
      showProtectAppDialog(activity, "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity", activity.getResources().getString(R.string.message_alert_xiaomi_app_protection_str));
    } else if (chinaDeviceType == CHINA_DEVICES_ENUM.XIAOMI_DEVICE) {
      showProtectAppDialog(activity, "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity", activity.getResources().getString(R.string.message_alert_xiaomi_app_protection_str));
    } else if (chinaDeviceType == CHINA_DEVICES_ENUM.VIVO_DEVICES) {
      showProtectAppDialog(activity, "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity", activity.getResources().getString(R.string.message_alert_xiaomi_app_protection_str));
    }
  }
  
  /**
   * Shows the alert only while the activity is not finishing and the saved notified flag is unset.
   * It checks again that the component resolves before building the dialog. The listener receives
   * the explicit intent for that component.
   */
  public static void showProtectAppDialog(BaseActivityWithApplication activity, String packageName, String className, String message) {
    if (activity.isFinishing()) {
      return;
    }
    boolean alreadyNotified = SaveData.getInstance().isProtectAppHasNotified();
    if (!alreadyNotified) {
      Intent intent = new Intent();
      intent.setClassName(packageName, className);
      if (DeviceUtils.canResolveIntent(intent)) {
        CustomAlertDialog dialog = CustomAlertDialog.newInstance(activity.getResources().getString(R.string.common_alert_str), message); 
        dialog.setListener(new ProtectAppListener(activity, intent));
        dialog.showFromActivity(activity);
      }
    }
  }

  /**
   * Looks up the current user's serial number by calling getSerialNumberForUser(myUserHandle()) on
   * the user service through reflection and returns it as text. The result is an empty string when
   * the service is null, the result is null, or one of the four caught exceptions is thrown.
   */
  public static String getUserSerialNumber() {
    String userSerialNumber = "";
    Object userManager = ZippieApplication.instance.getSystemService(Context.USER_SERVICE);
    if (userManager != null) {
      try {
        // Resolved by reflection so that older API levels still load this class
        Object userHandle = android.os.Process.class.getMethod("myUserHandle").invoke(android.os.Process.class);
        Method getSerialNumberForUser = userManager.getClass().getMethod("getSerialNumberForUser", userHandle.getClass());
        Long _userSerialNumber = (Long) getSerialNumberForUser.invoke(userManager,  userHandle);
        if (_userSerialNumber != null) {
          userSerialNumber = String.valueOf(_userSerialNumber);
        }
      } catch (NoSuchMethodException e1) {
      } catch (IllegalArgumentException e2) {
      } catch (InvocationTargetException e3) {
      } catch (IllegalAccessException e4) {}
    }
    return userSerialNumber;
  }

  /**
   * Starts the protect screen by running "am start" as a shell command in a new process. From API
   * 17 the command names the current user through --user and the serial from getUserSerialNumber.
   * Any exception is swallowed, and the process is neither waited for nor checked, so the caller
   * gets no sign of success.
   */
  public static void startHuaweiProtectActivity() {
    try {
      String command;
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
        final String userSerialNumber = getUserSerialNumber();
        command = "am start -n com.huawei.systemmanager/.optimize.process.ProtectActivity --user " + userSerialNumber;
      } else {
        command = "am start -n com.huawei.systemmanager/.optimize.process.ProtectActivity";
      }
      final Runtime runtime = Runtime.getRuntime();
      runtime.exec(command);
    } catch (Exception ignored) {
    }
  }

  /**
   * Asks the package manager for activities matching the intent. MATCH_DEFAULT_ONLY keeps only
   * those accepting CATEGORY_DEFAULT, the category startActivity adds to implicit intents. The
   * result is true when at least one activity remains.
   */
  public static boolean canResolveIntent(Intent intent) {
    // Check if an app can handle this intent
    final PackageManager packageManager = ZippieApplication.instance.getPackageManager();
    List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities (intent,  PackageManager.MATCH_DEFAULT_ONLY);
    return resolveInfoList.size() > 0;
  }
}
