/*
 * Wraps an IBinder as IIdentifierService2. asInterface returns null for a null binder, the
 * in-process object when the binder's local interface has that type, and otherwise a Proxy2.
 * Proxy2.getIdentifier sends three strings in one transaction with code 1 and returns the string
 * reply, or null when the call fails.
 */
package com.xiaomi.onetrack.util.oaid.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import Strings.encoded.runtime.decoder.impl.StringDecoder;
import Strings.encoded.runtime.decoder.impl.ByteArrayDecoder;

public interface IIdentifierService2 extends IInterface
{
    public static abstract class Stub extends Binder implements IIdentifierService2
    {
        public static IIdentifierService2 asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface=iBinder.queryLocalInterface(ByteArrayDecoder.decode(new byte[]{}, 61));
            if (iInterface!= null&&iInterface instanceof IIdentifierService2) {
                return (IIdentifierService2)iInterface;
            }
            return new Proxy2(iBinder);
        }


        public static class Proxy2 implements IIdentifierService2
        {
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            /**
             * The three arguments follow the interface token in this order, so the receiving side
             * must read them in the same order; any of them may be null, which Parcel.writeString
             * encodes as a null string.
             */
            public String getIdentifier(String packageName, String signatureHash, String key) {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 91));
                    parcel.writeString(packageName);
                    parcel.writeString(signatureHash);
                    parcel.writeString(key);
                    this.remote.transact(1, parcel, parcel2, 0);
                    // Surfaces a remote exception as a local one, which the catch logs before
                    // falling through to the null return.
                    parcel2.readException();
                    return parcel2.readString();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    // Recycling here runs after the try's return value is computed, so the string
                    // read from the reply is kept.
                    parcel.recycle();
                    parcel2.recycle();
                }
                return null;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
