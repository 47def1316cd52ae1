/*
 * Declares a binder interface with five calls, two of them keyed by package name, with a Stub and
 * Proxy2 pair. Stub.asInterface returns the local implementation when the binder offers one, and
 * otherwise wraps the binder in Proxy2. Stub.onTransact unpacks incoming Parcels and dispatches to
 * an implementation. Codes 1 to 5 map to getOaid, getVaid, isTrackingLimited, getOaidByPkg and
 * getAaidByPkg in that order. The proxy writes arguments in the order the stub reads them, so
 * codes and argument order must change together on both sides.
 */
package com.xiaomi.onetrack.util.oaid.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import Strings.encrypted.runtime.codec.decoders.ByteArrayDecoder;
import Strings.encrypted.runtime.codec.decoders.StringDecoder;

public interface IOpenIdService extends IInterface {

    String getOaid();

    String getVaid();

    boolean isTrackingLimited();

    String getOaidByPkg(String pkgName);

    String getAaidByPkg(String pkgName);

    public abstract static class Stub extends Binder implements IOpenIdService {

        /**
         * Returns null for a null binder.
         */
        public static IOpenIdService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(StringDecoder.adPosition(new byte[]{}, 201));
            if (iin != null && iin instanceof IOpenIdService) {
                return (IOpenIdService) iin;
            }
            // With no local implementation, every call goes through Proxy2 transactions on the
            // binder.
            return new Proxy2(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = StringDecoder.adPosition(new byte[]{}, 248);
            switch (code) {
                // Lets callers read the descriptor without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case 0x01: {
                    // enforceInterface throws SecurityException if the token the caller wrote
                    // differs from descriptor.
                    data.enforceInterface(descriptor);
                    String _result = this.getOaid();
                    // The no-exception header must come before the result, because the proxy calls
                    // readException before reading the value.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 0x02: {
                    data.enforceInterface(descriptor);
                    String _result = this.getVaid();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 0x03: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isTrackingLimited();
                    reply.writeNoException();
                    // Booleans travel as 1 or 0, and the proxy treats any nonzero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case 0x04: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    // The package name is read right after the token, matching the order in which
                    // Proxy2 writes it.
                    _arg0 = data.readString();
                    String _result = this.getOaidByPkg(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 0x05: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    String _result = this.getAaidByPkg(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side of the interface. Each method obtains two Parcels, writes the token and any
         * argument, and makes a synchronous transact with flags 0. It returns null or false if the
         * call throws.
         */
        public static class Proxy2 implements IOpenIdService {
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
                String retStr = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.adPosition(new byte[]{}, 219));
                    // Code 1 is dispatched to getOaid in onTransact.
                    mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    retStr = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // finally frees both parcels even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return retStr;
            }

            @Override
            public String getVaid() {
                String retStr = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ByteArrayDecoder.decode(new byte[]{}, 197));
                    // Code 2 is dispatched to getVaid in onTransact.
                    mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    retStr = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return retStr;
            }

            @Override
            public boolean isTrackingLimited() {
                boolean retBool = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ByteArrayDecoder.decode(new byte[]{}, 54));
                    // Code 3 is dispatched to isTrackingLimited, which replies with an int.
                    mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    retBool = reply.readInt() != 0;
                    reply.recycle();
                    data.recycle();
                } catch (Throwable e) {
                    // There is no finally here, so the catch recycles the parcels itself when a
                    // Throwable escapes.
                    reply.recycle();
                    data.recycle();
                }
                return retBool;
            }

            @Override
            public String getOaidByPkg(String pkgName) {
                String retStr = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.adPosition(new byte[]{}, 195));
                    // The argument goes after the token, the order in which Stub reads it for code
                    // 4.
                    data.writeString(pkgName);
                    mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    retStr = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return retStr;
            }

            @Override
            public String getAaidByPkg(String pkgName) {
                String retStr = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ByteArrayDecoder.decode(new byte[]{}, 106));
                    data.writeString(pkgName);
                    // Code 5 is dispatched to getAaidByPkg in onTransact.
                    mRemote.transact(5, data, reply, 0);
                    reply.readException();
                    retStr = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return retStr;
            }
        }
    }
}
