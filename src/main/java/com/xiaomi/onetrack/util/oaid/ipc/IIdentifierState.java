/*
 * Proxy2 calls a remote identifier service over Binder with one transaction per method: getAaid
 * uses code 3, isSupported code 2 and reset code 6, each starting its request with a decoded
 * interface token. Each call obtains a request and a reply parcel, recycles both in finally, and
 * on any Throwable falls back to a default: null, false or nothing. isTrackingLimited answers
 * locally without a transaction. Stub has no asInterface of its own, and Proxy2 is constructed
 * straight from an IBinder.
 */
package com.xiaomi.onetrack.util.oaid.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import Strings.encoded.runtime.decoder.impl.StringDecoder;
import Strings.encoded.runtime.decoder.impl.ByteArrayDecoder;

public interface IIdentifierState extends IInterface
{
    String getAaid();

    boolean isSupported();

    boolean isTrackingLimited();

    void reset();

    public static abstract class Stub extends Binder implements IIdentifierState
    {
        public static class Proxy2 implements IIdentifierState
        {
            private IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public String getAaid() {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                // Starts as null, so a failed transaction, whose Throwable is swallowed silently,
                // returns null.
                String string=null;
                try {
                    parcel.writeInterfaceToken(ByteArrayDecoder.decode(new byte[]{}, 102));
                    this.remote.transact(3, parcel, parcel2, 0);
                    parcel2.readException();
                    string = parcel2.readString();
                }
                catch (Throwable t) {
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
                return string;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isSupported() {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                // Defaults to false, so any failure in the call reports the service as
                // unsupported.
                boolean supported = false;
                try {
                    parcel.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 245));
                    this.remote.transact(2, parcel, parcel2, 0);
                    // readException must run before readInt because the reply begins with the
                    // exception header; reading the int first would misread that header as the
                    // answer.
                    parcel2.readException();
                    // a reply code of 0 is treated as supported
                    if (parcel2.readInt() == 0) {
                        supported = true;
                    }
                }
                catch (Throwable t) {
                    t.printStackTrace();
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
                return supported;
            }

            @Override
            public boolean isTrackingLimited() {
                return false;
            }

            @Override
            public void reset() {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 246));
                    this.remote.transact(6, parcel, parcel2, 0);
                    // reset reads no payload. The reply is checked only for a remote exception,
                    // and the empty catch then discards it.
                    parcel2.readException();
                }
                catch (Throwable t) {
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
