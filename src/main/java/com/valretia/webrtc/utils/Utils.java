/*
 * Helpers for device identity, network state, MD5 hex digests and date parsing. generateUUID
 * builds an id from the hash of getDeviceId's result and the current time. getDeviceId returns the
 * first id it can get, in this order: telephony id, ANDROID_ID, build serial, each with a prefix
 * that tells which source was used.
 */
package com.valretia.webrtc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class Utils {

	public static final String TAG = "Utils";
	
	public static String generateUUID(Context context) {
		String deviceId = getDeviceId(context);
		// The int hash is sign-extended to long, so a negative hash fills the upper 32 bits with
		// ones; the low half is the current millis, so two calls in the same millisecond on one
		// device give the same UUID.
		long mostSigBits = deviceId.hashCode();
		long leastSigBits = System.currentTimeMillis();
	    UUID uuid = new UUID(mostSigBits, leastSigBits);
	    return uuid.toString();
	}
	
	public static String getDeviceId(Context context) {
		TelephonyManager telephonyManager;
		String deviceId = null;
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telephonyManager.getDeviceId();
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String serialNo = null;
		// The serial is read only on API levels above FROYO; on older ones it stays null.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO){
			serialNo = android.os.Build.SERIAL;
		}
		// The prefix records which source the id came from: "01" telephony, "02" ANDROID_ID, "03"
		// serial.
		if(deviceId!=null) {
			return "01" + deviceId;
		}
		else if(androidId!= null) {
			return "02" + androidId;
		}
		else if(serialNo != null){
			return "03" + serialNo;
		} else {
			// With no source available, the error is also sent to log observers (the true
			// argument) and then thrown.
			RuntimeException e = new RuntimeException("can't get device id");
			Logging.e(TAG, e.getMessage(), true);
			throw e;
		}
	}
	
	public static boolean isConnectingToInternet(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// From Lollipop on, each network is checked; the result is true as soon as any one is
		// CONNECTED.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Network[] networks = connectivity.getAllNetworks();
	    	for(Network network : networks) {
	    		NetworkInfo networkInfo = connectivity.getNetworkInfo(network);
	    		if(networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED))
				{
	                return true;
	            }
	    	}
		}
		else {
			if(connectivity!=null) {
				@SuppressWarnings("deprecation")
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
			    
			    if (info != null) {
			        for(@SuppressWarnings("deprecation") NetworkInfo ni : info) {
			            if (ni.getState() == NetworkInfo.State.CONNECTED) { 
			                return true;
			            }
			        }
			    }
			}
		}

		return false;
	}
	
	public static final String md5(final String s) {
	    try {
	        // Create MD5 Hash
	        MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
	        // getBytes uses the platform default charset, so the digest of non-ASCII text depends
	        // on that charset.
	        digest.update(s.getBytes());
	        byte messageDigest[] = digest.digest();
         
	        // Create Hex String
	        StringBuilder hexString = new StringBuilder();
	        for (int i = 0; i < messageDigest.length; i++) {
	            // Masking turns the signed byte into 0-255 and padding keeps two digits, for
	            // example 0x0A gives "a", then "0a"; 16 bytes give 32 hex characters.
	            String h = Integer.toHexString(0xFF & messageDigest[i]);
	            while (h.length() < 2) {
	                h = "0" + h;
	            }
	            hexString.append(h);
	        }
	        return hexString.toString();
	 
	    } catch (NoSuchAlgorithmException e) {
	        Logging.e(TAG, "md5 exception", e);
	    }
	    // Reached only when the MD5 algorithm is unavailable; it returns an empty string.
	    return "";
	}
	
	public static Date parseDate(String format, String date) {
		// Parsing uses the default locale; on a ParseException the method returns null.
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		try {
			return sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
