/*
 * Gives an IOaidService2 view of an IBinder. asInterface returns null for null, the in-process
 * object when queryLocalInterface yields one of this type, and otherwise a Proxy2 that forwards
 * calls over Binder. Proxy2.getIdentifier writes a decoded interface token and three strings,
 * issues transaction code 1, and returns the reply string, or null if anything throws.
 */
package com.xiaomi.onetrack.util.oaid.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import Strings.encoded.runtime.decoder.impl.StringDecoder;

public interface IOaidService2 extends IInterface {
    public static abstract class Stub extends Binder implements IOaidService2 {
        public static IOaidService2 asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            // queryLocalInterface returns an object only when the binder lives in this process and
            // was registered under the same descriptor; otherwise the cross-process proxy path is
            // taken.
            IInterface iInterface = binder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 40));
            if (iInterface != null && iInterface instanceof IOaidService2) {
                return (IOaidService2) iInterface;
            }
            return new Proxy2(binder);
        }

        public static class Proxy2 implements IOaidService2 {
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                remote = iBinder;
            }

            public String getIdentifier(String packageName, String signatureHash, String key) {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();

                try {
                    parcel1.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 27));
                    parcel1.writeString(packageName);
                    parcel1.writeString(signatureHash);
                    parcel1.writeString(key);
                    // Flag 0 makes this a blocking two-way call, so the reply parcel is filled
                    // before the next line reads it.
                    remote.transact(1, parcel1, parcel2, 0);
                    parcel2.readException();
                    return parcel2.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    parcel1.recycle();
                    parcel2.recycle();
                }

                return null;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
