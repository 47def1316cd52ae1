/*
 * Declares a binder interface that exposes an identifier string and a limited flag, plus a client
 * proxy that turns each call into a Parcel transaction on a remote IBinder. Transaction code 1
 * reads a string reply. Code 2 reads an int reply treated as a boolean.
 */
package com.xiaomi.onetrack.util.oaid.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import Strings.encrypted.runtime.codec.decoders.ByteArrayDecoder;
import Strings.encrypted.runtime.codec.decoders.StringDecoder;

public interface IIdentifierService extends IInterface {

    String getUdid();

    boolean isLimited();

    /**
     * Client proxy around the IBinder passed to its constructor, with no local-interface lookup.
     */
    final class Proxy2 implements IIdentifierService {
        private IBinder mRemote;

        public Proxy2(IBinder remote) {
            mRemote = remote;
        }

        @Override
        public IBinder asBinder() {
            return mRemote;
        }

        @Override
        public String getUdid() {
            Parcel localData = Parcel.obtain();
            Parcel localReply = Parcel.obtain();
            String localRetStr = null;
            try {
                localData.writeInterfaceToken(StringDecoder.adPosition(new byte[]{}, 7));
                // Synchronous call (flags 0). readException rethrows a failure reported by the
                // service, and the catch turns it into a null result.
                mRemote.transact(1, localData, localReply, 0);
                localReply.readException();
                localRetStr = localReply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Throwable is caught above, so both parcels are recycled on every path.
            localData.recycle();
            localReply.recycle();
            return localRetStr;
        }

        @Override
        public boolean isLimited() {
            Parcel localData = Parcel.obtain();
            Parcel localReply = Parcel.obtain();
            boolean localRetBool = false;
            try {
                localData.writeInterfaceToken(ByteArrayDecoder.decode(new byte[]{}, 12));
                mRemote.transact(2, localData, localReply, 0);
                localReply.readException();
                // Any nonzero int counts as true; on failure the default false is returned.
                localRetBool = localReply.readInt() != 0;
            } catch (Throwable e) {
                // ignored, the default value is returned
            }
            localData.recycle();
            localReply.recycle();
            return localRetBool;
        }
    }
}
