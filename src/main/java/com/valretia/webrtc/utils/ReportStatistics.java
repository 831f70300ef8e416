/*
 * Turns an array of WebRTC StatsReport objects into readable text and logs it through Logging.d.
 * reports() puts each report into one of four sections: outgoing ssrc stats for a matching track,
 * incoming ssrc stats with a frame width, bweforvideo, and the active candidate pair. Along the
 * way it strips "goog" from value names. It then logs each section and a summary line with sender
 * fps and bitrates (video calls only) and CPU figures from the CpuMonitor built in the
 * constructor. After release() the monitor is gone and the summary has no CPU part.
 */
package com.valretia.webrtc.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.webrtc.StatsReport;

/**
 * Parser class for webrtc StatsReport
 */
public class ReportStatistics {
	
	public static final String TAG = "ReportStatistics";
	
	public boolean videoCallEnabled;
	public CpuMonitor cpuMonitor;
	
	/**
	 * The CPU monitor is created right away, so CPU figures are available from the first report.
	 */
	public ReportStatistics(Context context, boolean videoCallEnabled) {
		cpuMonitor = new CpuMonitor(context);
		this.videoCallEnabled = videoCallEnabled;
	}
	
	public void release() {
		// After the first call the field is null, so later calls do nothing.
		if(cpuMonitor != null) {
			cpuMonitor.pause();
			cpuMonitor = null;
		}
	}

	public void reports(StatsReport[] reports) {
		StringBuilder summary = new StringBuilder(128);
		StringBuilder actualBweBuilder = new StringBuilder();
		StringBuilder googlePairBuilder = new StringBuilder();
		StringBuilder senderBuilder = new StringBuilder();
		StringBuilder recvBuilder = new StringBuilder();
		
		String senderFps = null;
		String senderTragetBr = null;
		String senderActualBr = null;
		Map<String, String> values;

		String trackId;
		// The branches are tested in order, so a report that matches the send branch is never
		// checked against the later ones.
		for (StatsReport report : reports) {
			if(report.type.equals("ssrc") && report.id.contains("ssrc") && report.id.contains("send")) {
				values = getReportMap(report);
				trackId = values.get("googTrackId");
				// Only tracks whose googTrackId contains "ARDAMSv0" are used; if several match,
				// the frame rate of the last one is kept.
				if(trackId != null && trackId.contains("ARDAMSv0")) {
					senderFps = values.get("googFrameRateSent");
					senderBuilder.append(report.id).append("\n");
					for (StatsReport.Value value : report.values) {
						senderBuilder.append(value.name.replace("goog", "")).append("=").append(value.value).append("\n");
					}
				}
			}else if(report.type.equals("ssrc") && report.id.contains("ssrc") && report.id.contains("recv")) {
				values = getReportMap(report);
				// The variable only serves as a presence check: incoming ssrc reports without
				// googFrameWidthReceived are skipped.
				trackId = values.get("googFrameWidthReceived");
				if(trackId != null) {
					recvBuilder.append(report.id).append("\n");
					for (StatsReport.Value value : report.values) {
						recvBuilder.append(value.name.replace("goog", "")).append("=").append(value.value).append("\n");
					}
				}
			}
			else if(report.id.equals("bweforvideo")) {
				values = getReportMap(report);
				senderTragetBr = values.get("googTargetEncBitrate");
				senderActualBr = values.get("googActualEncBitrate");
				
				actualBweBuilder.append(report.id).append("\n");
				for (StatsReport.Value value : report.values) {
					// Also removes "Available", so a name such as googAvailableSendBandwidth is
					// shown as SendBandwidth.
					actualBweBuilder.append(value.name.replace("goog", "").replace("Available", "")).append("=").append(value.value).append("\n");
				}
			}
			else if(report.type.equals("googCandidatePair")) {
				values = getReportMap(report);
				// Only the pair whose googActiveConnection value is the string "true" is logged.
				if(values.get("googActiveConnection") != null && values.get("googActiveConnection").equals("true")) {
					googlePairBuilder.append(report.id).append("\n");
					for (StatsReport.Value value : report.values) {
						googlePairBuilder.append(value.name.replace("goog", "")).append("=").append(value.value).append("\n");
					}
				}
			}
		}
		
		// Each section is logged even when empty, which produces a blank entry.
		Logging.d(TAG, actualBweBuilder.toString());
		Logging.d(TAG, googlePairBuilder.toString());
		Logging.d(TAG, senderBuilder.toString());
		Logging.d(TAG, recvBuilder.toString());
		if(videoCallEnabled) {
			// Values missing from this batch are left out of the summary instead of printed as
			// null.
			if(senderFps != null) {
				summary.append("Fps:  ").append(senderFps).append("\n");
			}
			
			if(senderTragetBr != null) {
				summary.append("Target BR: ").append(senderTragetBr).append("\n");
			}
			
			if(senderActualBr != null) {
				summary.append("Actual BR: ").append(senderActualBr).append("\n");
			}
		}
		
		if(cpuMonitor != null){
			// Produces text like "CPU%: 12/9. Freq: ...", meaning current over average, then the
			// average frequency scale.
			summary.append("CPU%: ").append(cpuMonitor.getCpuUsageCurrent()).append("/").append(cpuMonitor.getCpuUsageAverage()).append(". Freq: ").append(cpuMonitor.getFrequencyScaleAverage());
		}

		Logging.d(TAG, summary.toString());
	}
	
	private Map<String, String> getReportMap(StatsReport report) {
		Map<String, String> reportMap = new HashMap<String, String>();
        for (StatsReport.Value value : report.values) {
        	// If a name repeats, the later value overwrites the earlier one.
        	reportMap.put(value.name, value.value);
        }
        return reportMap;
	}
}
