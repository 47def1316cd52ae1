/*
 * Declares a single-call binder interface for fetching an OAID string. Its proxy sends the call as
 * transaction code 3 to a remote IBinder and reads a string reply.
 */
package com.xiaomi.onetrack.util.oaid.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import Strings.encrypted.runtime.codec.decoders.ByteArrayDecoder;

public interface IOaidService extends IInterface {

    String getOaid();

    final class Proxy2 implements IOaidService {
        private IBinder mRemote;

        public Proxy2(IBinder remote) {
            mRemote = remote;
        }

        @Override
        public IBinder asBinder() {
            return mRemote;
        }

        @Override
        public String getOaid() {
            Parcel localData = Parcel.obtain();
            Parcel localReply = Parcel.obtain();
            String localRetStr = null;
            try {
                localData.writeInterfaceToken(ByteArrayDecoder.decode(new byte[]{}, 216));
                // readException rethrows an error reported by the service; the catch prints it and
                // leaves the result null.
                mRemote.transact(3, localData, localReply, 0);
                localReply.readException();
                localRetStr = localReply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Both parcels go back to the pool on success and on failure.
            localData.recycle();
            localReply.recycle();
            return localRetStr;
        }
    }

}
