/*
 * A single background thread calls sample every two seconds from construction onward. sample and
 * the three getters share the instance lock, so a reader sees the sums and count of one finished
 * sample. Load comes from the change in /proc/stat counters between two reads, so the first read
 * only sets a baseline.
 */
package com.valretia.webrtc.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Samples the CPU load from /proc/stat and the frequency of the cores from sysfs every few
 * seconds while a call's statistics are collected. Values are percent; the averages cover the
 * samples since the monitor started. pause() stops sampling.
 */
public class CpuMonitor {
    public static final String TAG = "CpuMonitor";
    public static final int SAMPLE_PERIOD_MS = 2000;

    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public long lastTotal;
    public long lastIdle;
    public int cpuUsageCurrent;
    public long cpuUsageSum;
    public long frequencyScaleSum;
    public int samples;

    public CpuMonitor(Context context) {
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                sample();
            }
        }, 0, SAMPLE_PERIOD_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * shutdownNow ends the executor for good and no method schedules again, so a paused monitor
     * keeps returning its last values.
     */
    public void pause() {
        executor.shutdownNow();
    }

    public synchronized int getCpuUsageCurrent() {
        return cpuUsageCurrent;
    }

    public synchronized int getCpuUsageAverage() {
        // Integer division of the sum by the count, giving 0 before any counted sample. For
        // example, sums of 95 over 2 samples give 47.
        return samples == 0 ? 0 : (int) (cpuUsageSum / samples);
    }

    public synchronized int getFrequencyScaleAverage() {
        return samples == 0 ? 0 : (int) (frequencyScaleSum / samples);
    }

    private synchronized void sample() {
        // First line of /proc/stat: cpu user nice system idle iowait irq softirq ...
        String line = readLine("/proc/stat");
        if (line == null || !line.startsWith("cpu")) {
            return;
        }
        String[] fields = line.trim().split("\\s+");
        long total = 0;
        long idle = 0;
        // Fields 1 to 7 are user, nice, system, idle, iowait, irq and softirq. Idle and iowait
        // (fields 4 and 5) count as idle time, and any later columns are left out of the total.
        for (int i = 1; i < fields.length && i <= 7; i++) {
            long value = Long.parseLong(fields[i]);
            total += value;
            if (i == 4 || i == 5) {
                idle += value;
            }
        }
        long totalDelta = total - lastTotal;
        long idleDelta = idle - lastIdle;
        // lastTotal is still 0 only before the first read, which just stores the baseline. A
        // non-positive delta is skipped too, so there is no division by zero.
        boolean first = lastTotal == 0;
        lastTotal = total;
        lastIdle = idle;
        if (first || totalDelta <= 0) {
            return;
        }
        // Example: a totalDelta of 200 and an idleDelta of 150 give 100 * 50 / 200 = 25 percent.
        cpuUsageCurrent = (int) (100 * (totalDelta - idleDelta) / totalDelta);
        cpuUsageSum += cpuUsageCurrent;
        // The frequency is read only for counted samples, so both sums divide by the same count.
        frequencyScaleSum += frequencyScale();
        samples++;
    }

    /**
     * Current over maximum frequency of the cores, in percent.
     */
    private int frequencyScale() {
        long current = 0;
        long max = 0;
        int cores = Runtime.getRuntime().availableProcessors();
        for (int i = 0; i < cores; i++) {
            String dir = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/";
            String cur = readLine(dir + "scaling_cur_freq");
            String top = readLine(dir + "cpuinfo_max_freq");
            // A core whose files cannot be read adds to neither sum.
            if (cur != null && top != null) {
                current += Long.parseLong(cur.trim());
                max += Long.parseLong(top.trim());
            }
        }
        // Example: two cores at 1000000 and 500000 with maxima of 2000000 each give 1500000 * 100
        // / 4000000 = 37.
        return max == 0 ? 0 : (int) (100 * current / max);
    }

    private static String readLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
