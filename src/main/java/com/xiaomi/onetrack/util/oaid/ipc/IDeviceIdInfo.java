/*
 * Client-side Binder plumbing for a service that returns one identifier string. Stub.asInterface
 * turns an IBinder into an IDeviceIdInfo, preferring an in-process implementation and otherwise
 * wrapping the binder in Proxy2. Proxy2.getOaid sends one transaction with code 1 and reads back a
 * string, turning any failure into null instead of an exception.
 */
package com.xiaomi.onetrack.util.oaid.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import Strings.encoded.runtime.decoder.impl.StringDecoder;
import Strings.encoded.runtime.decoder.impl.ByteArrayDecoder;

public interface IDeviceIdInfo extends IInterface {
    public static abstract class Stub extends Binder implements IDeviceIdInfo {
        public Stub() {
            // Registers this object as the local implementation under a decoded descriptor, so
            // queryLocalInterface on this binder can hand it back directly.
            attachInterface(this, StringDecoder.decode(new byte[]{}, 13));
        }

        
        public static IDeviceIdInfo asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            
            IInterface local = iBinder.queryLocalInterface(ByteArrayDecoder.decode(new byte[]{}, 59));
            if (local instanceof IDeviceIdInfo) {
                return (IDeviceIdInfo) local;
            }
            return new Proxy2(iBinder);
        }
    }

    String getOaid();

    class Proxy2 implements IDeviceIdInfo  {
        private IBinder remote;

        public Proxy2(IBinder iBinder) {
            remote = iBinder;
        }

        public String getOaid() {
            Parcel parcel = Parcel.obtain();
            Parcel parcel2 = Parcel.obtain();

            try {
                parcel.writeInterfaceToken(ByteArrayDecoder.decode(new byte[]{}, 8));
                remote.transact(1, parcel, parcel2, 0);
                // Rethrows an exception the remote side wrote into the reply; the catch below logs
                // it and returns null.
                parcel2.readException();
                return parcel2.readString();
            } catch (Throwable th) {
                th.printStackTrace();
                return null;
            } finally {
                // Both parcels go back to the pool whether the call succeeded or threw, and only
                // after the return value has been read.
                parcel2.recycle();
                parcel.recycle();
            }
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return remote;
        }
    }
}
