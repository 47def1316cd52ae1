/*
 * Reports the device's connectivity through a ConnectivityManager obtained from a Context. One
 * method gives a yes/no connected check using the app-wide context. The other sorts the active
 * network into the OneTrack.NetType categories. Both query the active NetworkInfo fresh on each
 * call, keep no state, and turn any exception into a default answer instead of throwing.
 */
package com.xiaomi.onetrack.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.util.Logger2;

import Strings.encrypted.runtime.codec.decoders.ByteArrayDecoder;
import Strings.encrypted.runtime.codec.decoders.StringDecoder;

public class NetworkUtils {
    private static final String TAG = null;
    /**
     * Subtype value matched in getNetworkType next to LTE, so a subtype of 19 is reported as
     * MOBILE_4G.
     */
    private static final int NETWORK_TYPE_LTE_CA = 19;

    /**
     * Returns true when the active network is connected or still connecting. Returns false when no
     * app context is set, when no network is active, or when the lookup throws; in that last case
     * the exception is only logged at debug level.
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected() {
        Context context = AppContext.getContext();
        boolean result = false;
        if (context != null) {
            try {
                // The result is cast to ConnectivityManager; a different object would throw
                // ClassCastException, which the catch below absorbs.
                ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(StringDecoder.adPosition(new byte[]{}, 10));
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null) {
                    // A network that is still connecting counts as available here, whereas
                    // getNetworkType needs isConnected.
                    result = networkInfo.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                Logger2.debug(StringDecoder.adPosition(new byte[]{}, 18), ByteArrayDecoder.decode(new byte[]{}, 66));
            }
        }
        return result;
    }

    /**
     * Maps the active network to NOT_CONNECTED, WIFI, ETHERNET or a MOBILE_2G to MOBILE_5G
     * generation taken from the mobile subtype. Any other type, an unlisted subtype or an
     * exception gives UNKNOWN. A null context throws NullPointerException inside the try, so it
     * also yields UNKNOWN.
     */
    public static OneTrack.NetType getNetworkType(Context context) {
        OneTrack.NetType type = OneTrack.NetType.UNKNOWN;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.adPosition(new byte[]{}, 164));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A network that is only connecting is reported as NOT_CONNECTED.
            if (networkInfo == null || !networkInfo.isConnected()) {
                return OneTrack.NetType.NOT_CONNECTED;
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return OneTrack.NetType.WIFI;
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Subtypes are TelephonyManager constants; for example NETWORK_TYPE_HSPAP returns
                // MOBILE_3G and NETWORK_TYPE_NR returns MOBILE_5G.
                int subType = networkInfo.getSubtype();
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return OneTrack.NetType.MOBILE_2G;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return OneTrack.NetType.MOBILE_2G;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return OneTrack.NetType.MOBILE_2G;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return OneTrack.NetType.MOBILE_2G;
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        return OneTrack.NetType.MOBILE_2G;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return OneTrack.NetType.MOBILE_2G;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return OneTrack.NetType.MOBILE_3G;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return OneTrack.NetType.MOBILE_3G;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return OneTrack.NetType.MOBILE_3G;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return OneTrack.NetType.MOBILE_3G;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return OneTrack.NetType.MOBILE_3G;
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        return OneTrack.NetType.MOBILE_3G;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return OneTrack.NetType.MOBILE_3G;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return OneTrack.NetType.MOBILE_3G;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return OneTrack.NetType.MOBILE_3G;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return OneTrack.NetType.MOBILE_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return OneTrack.NetType.MOBILE_4G;
                    // IWLAN is grouped with the LTE subtypes as 4G.
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        return OneTrack.NetType.MOBILE_4G;
                    case NETWORK_TYPE_LTE_CA:
                        return OneTrack.NetType.MOBILE_4G;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return OneTrack.NetType.MOBILE_5G;
                    // type is still UNKNOWN at this point, so unlisted subtypes report UNKNOWN.
                    default:
                        return type;
                }
            } else {
                // Any type that is not Wi-Fi, mobile or Ethernet stays UNKNOWN.
                if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    type = OneTrack.NetType.ETHERNET;
                }
                return type;
            }
        } catch (Exception e) {
            // The exception is logged with its stack, and the method falls through to return
            // UNKNOWN.
            Logger2.error(ByteArrayDecoder.decode(new byte[]{}, 253), StringDecoder.adPosition(new byte[]{}, 114), e);
        }
        return type;
    }
}
