/*
 * Answers connectivity questions from the active NetworkInfo: whether it is connected, whether it
 * is wifi or mobile, and whether its type and subtype count as fast. Every Context-taking check
 * calls getActiveNetworkInfo and returns false when that is null or not connected, so having no
 * network and having a disconnected one read the same. getNetworkTypeName and isFastNetworkType
 * classify the same list of mobile subtypes, one as text and one as a yes or no, so a new subtype
 * needs adding to both.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {
	
	/**
	 * Returns null when the connectivity service is unavailable or no network is active.
	 */
	public static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = null;
		if(connectivityManager != null){			
			activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		}
	    return activeNetworkInfo;
	}
	
	public static boolean isConnected(Context context){
		NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
		// A network that exists but is still connecting returns false here.
		if(activeNetworkInfo != null && activeNetworkInfo.isConnected()){
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isFastConnection(Context context){
		NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
		if(activeNetworkInfo != null && activeNetworkInfo.isConnected()){
			// Delegates to isFastNetworkType, so a connected wifi network always counts as fast.
			return isFastNetworkType(activeNetworkInfo.getType(), activeNetworkInfo.getSubtype());
		} else {
			return false;
		}
	}

	/**
	 * Checks the type only; the subtype does not matter.
	 */
	public static boolean isMobileNetwork(Context context){
		NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
		if(activeNetworkInfo != null && activeNetworkInfo.isConnected()){
            return activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
		} else {
			return false;
		}
	}
	
	public static boolean isWifiNetwork(Context context){
		NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
		if(activeNetworkInfo != null && activeNetworkInfo.isConnected()){
            return activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
		} else {
			return false;
		}
	}

    /**
     * Returns a readable label with a rough speed for wifi and for listed mobile subtypes; any
     * other type, and any mobile subtype missing from the switch, falls through to an empty
     * string.
     */
    public static String getNetworkTypeName(int type, int subtype){
        if(type == ConnectivityManager.TYPE_WIFI){
            return "Connect over wifi please change to Cellular to check";

        } else if(type == ConnectivityManager.TYPE_MOBILE){
            // With no default case, an unlisted subtype leaves the switch and reaches the final
            // return.
            switch(subtype){
                case TelephonyManager.NETWORK_TYPE_1xRTT :          return "NETWORK_TYPE_1xRTT : ~ 50-100 kbps";
                case TelephonyManager.NETWORK_TYPE_CDMA :           return "NETWORK_TYPE_CDMA : ~ 14-64 kbps";
                case TelephonyManager.NETWORK_TYPE_EDGE :           return "NETWORK_TYPE_EDGE:50-100 kbps ";
                case TelephonyManager.NETWORK_TYPE_EVDO_0 :         return "NETWORK_TYPE_EVDO_0: ~ 400-1000 kbps";
                case TelephonyManager.NETWORK_TYPE_EVDO_A :         return "NETWORK_TYPE_EVDO_A: 600-1400 kbps";
                case TelephonyManager.NETWORK_TYPE_GPRS :           return "NETWORK_TYPE_GPRS : 100 kbps";
                case TelephonyManager.NETWORK_TYPE_HSDPA :          return "NETWORK_TYPE_HSDPA ~ 2-14 Mbps ";
                case TelephonyManager.NETWORK_TYPE_HSPA :           return "NETWORK_TYPE_HSPA :  ~ 700-1700 kbps";
                case TelephonyManager.NETWORK_TYPE_HSUPA :          return "NETWORK_TYPE_HSUPA: ~ 1-23 Mbps";
                case TelephonyManager.NETWORK_TYPE_UMTS :           return "NETWORK_TYPE_UMTS: ~ 400-7000 kbps";
                case TelephonyManager.NETWORK_TYPE_EHRPD :
                    return "NETWORK_TYPE_EHRPD: ~ 1-2 Mbps";
                case TelephonyManager.NETWORK_TYPE_EVDO_B :
                    return "NETWORK_TYPE_EVDO_B: ~ 5 Mbps ";
                case TelephonyManager.NETWORK_TYPE_HSPAP :
                    return "NETWORK_TYPE_HSPAP:~ 10-20 Mbps ";
                case TelephonyManager.NETWORK_TYPE_IDEN :
                    return "NETWORK_TYPE_IDEN:~25 kbps  ";
                case TelephonyManager.NETWORK_TYPE_LTE :
                    return "NETWORK_TYPE_LTE: ~ 10+ Mbps";
                // Unknown
                case TelephonyManager.NETWORK_TYPE_UNKNOWN :
                    return "NETWORK_TYPE_UNKNOWN";
            }
        }

        return "";
    }

    /*
	 * True for wifi and for mobile subtypes that count as fast; false for
	 * slow or unknown ones.
	 */
    public static boolean isFastNetworkType(int type, int subtype){
        // Any wifi connection is fast regardless of subtype.
        if(type == ConnectivityManager.TYPE_WIFI){
            return true;

        } else if(type == ConnectivityManager.TYPE_MOBILE){
            // Mobile subtypes are fast from roughly 400 kbps upward: EDGE returns false, while
            // EVDO_0 and LTE return true.
            switch(subtype){
                case TelephonyManager.NETWORK_TYPE_1xRTT :				return false; // ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_CDMA : 				return false; // ~ 14-64 kbps
                case TelephonyManager.NETWORK_TYPE_EDGE : 				return false; // ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_0 : 			return true; // ~ 400-1000 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_A : 			return true; // ~ 600-1400 kbps
                case TelephonyManager.NETWORK_TYPE_GPRS :               return false; // ~ 100 kbps
                case TelephonyManager.NETWORK_TYPE_HSDPA : 				return true; // ~ 2-14 Mbps
                case TelephonyManager.NETWORK_TYPE_HSPA : 				return true; // ~ 700-1700 kbps
                case TelephonyManager.NETWORK_TYPE_HSUPA : 				return true; // ~ 1-23 Mbps
                case TelephonyManager.NETWORK_TYPE_UMTS : 				return true; // ~ 400-7000 kbps
                case TelephonyManager.NETWORK_TYPE_EHRPD :  			return true; // ~ 1-2 Mbps
                case TelephonyManager.NETWORK_TYPE_EVDO_B : 			return true; // ~ 5 Mbps
                case TelephonyManager.NETWORK_TYPE_HSPAP : 				return true; // ~ 10-20 Mbps
                case TelephonyManager.NETWORK_TYPE_IDEN : 				return false; // ~25 kbps
                case TelephonyManager.NETWORK_TYPE_LTE : 				return true; // ~ 10+ Mbps
                // Unknown
                case TelephonyManager.NETWORK_TYPE_UNKNOWN :
                // Unknown subtypes and any subtype not listed above are treated as slow.
                default :
                    return false;
            }
        } else {
            // Types other than wifi and mobile, such as ethernet or bluetooth, are never fast.
            return false;
        }
    }
}
