package com.xiaomi.onetrack.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.util.Logger2;

import Strings.encrypted.runtime.codec.decoders.ByteArrayDecoder;
import Strings.encrypted.runtime.codec.decoders.StringDecoder;

public class NetworkUtils {
    private static final String TAG = null;
    private static final int NET_CODE_16 = 16;
    private static final int NET_CODE_17 = 17;
    private static final int NET_CODE_18 = 18;
    private static final int NET_CODE_19 = 19;
    private static final int NET_CODE_20 = 20;

    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected() {
        Context context = AppContext.getContext();
        boolean result = false;
        if (context != null) {
            try {
                ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(StringDecoder.adPosition(new byte[]{}, 10));
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null) {
                    result = networkInfo.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                Logger2.debug(StringDecoder.adPosition(new byte[]{}, 18), ByteArrayDecoder.decode(new byte[]{}, 66));
            }
        }
        return result;
    }

    public static OneTrack.NetType getNetworkType(Context context) {
        OneTrack.NetType type = OneTrack.NetType.UNKNOWN;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.adPosition(new byte[]{}, 164));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                return OneTrack.NetType.NOT_CONNECTED;
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return OneTrack.NetType.WIFI;
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                int subType = networkInfo.getSubtype();
                switch (subType) {
                    case 7:
                        return OneTrack.NetType.MOBILE_2G;
                    case 4:
                        return OneTrack.NetType.MOBILE_2G;
                    case 1:
                        return OneTrack.NetType.MOBILE_2G;
                    case 2:
                        return OneTrack.NetType.MOBILE_2G;
                    case NET_CODE_16:
                        return OneTrack.NetType.MOBILE_2G;
                    case 11:  // NETWORK_TYPE_IDEN
                        return OneTrack.NetType.MOBILE_2G;
                    case 3:
                        return OneTrack.NetType.MOBILE_3G;
                    case 5:
                        return OneTrack.NetType.MOBILE_3G;
                    case 8:
                        return OneTrack.NetType.MOBILE_3G;
                    case 10:
                        return OneTrack.NetType.MOBILE_3G;
                    case 12:
                        return OneTrack.NetType.MOBILE_3G;
                    case NET_CODE_17:
                        return OneTrack.NetType.MOBILE_3G;
                    case 6:
                        return OneTrack.NetType.MOBILE_3G;
                    case 9:
                        return OneTrack.NetType.MOBILE_3G;
                    case 14:
                        return OneTrack.NetType.MOBILE_3G;
                    case 15:
                        return OneTrack.NetType.MOBILE_3G;
                    case 13:
                        return OneTrack.NetType.MOBILE_4G;
                    case NET_CODE_18:
                        return OneTrack.NetType.MOBILE_4G;
                    case NET_CODE_19:
                        return OneTrack.NetType.MOBILE_4G;
                    case NET_CODE_20:
                        return OneTrack.NetType.MOBILE_5G;
                    default:
                        return type;
                }
            } else {
                if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    type = OneTrack.NetType.ETHERNET;
                }
                return type;
            }
        } catch (Exception e) {
            Logger2.error(ByteArrayDecoder.decode(new byte[]{}, 253), StringDecoder.adPosition(new byte[]{}, 114), e);
        }
        return type;
    }
}
