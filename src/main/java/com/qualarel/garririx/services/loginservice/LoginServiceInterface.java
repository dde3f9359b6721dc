/*
 * Binder plumbing for one remote call, getUserInfo, which returns a UserInfo or null. The serving
 * side extends Stub and implements getUserInfo, and onTransact unpacks incoming calls and writes
 * the reply. A client passes the IBinder it received to asInterface. That returns the object
 * itself when it lives in the same process, or else a Proxy that sends the call across the binder.
 * Both sides must agree on DESCRIPTOR and the transaction code.
 */
package com.qualarel.garririx.services.loginservice;

/**
 * IPC contract of the companion chat app's login service, in the shape the AIDL tool generates
 * for:
 * <pre>
 * interface LoginServiceInterface { UserInfo getUserInfo(); }
 * </pre>
 */
public interface LoginServiceInterface extends android.os.IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements LoginServiceInterface {
        /**
         * Interface token written by the proxy and checked by enforceInterface in onTransact; it
         * must be identical on both sides.
         */
        private static final java.lang.String DESCRIPTOR = "com.qualarel.garririx.services.loginservice.LoginServiceInterface";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface finds it for callers
            // in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a LoginServiceInterface interface, generating a proxy if
         * needed.
         */
        public static LoginServiceInterface asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local hit means the caller shares the process, so calls go straight to the object
            // without parceling.
            if (((iin != null) && (iin instanceof LoginServiceInterface))) {
                return ((LoginServiceInterface) iin);
            }
            return new LoginServiceInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Standard descriptor query: answered with the descriptor alone, without checking
                // an interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getUserInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    UserInfo _result = this.getUserInfo();
                    reply.writeNoException();
                    // Reply layout after the exception header is an int flag, 1 followed by the
                    // parcelled UserInfo or 0 for null; Proxy.getUserInfo reads it back in this
                    // same order.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Codes not handled here fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements LoginServiceInterface {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public UserInfo getUserInfo() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                UserInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getUserInfo, _data, _reply, 0);
                    // readException rethrows an exception the remote side wrote, so it has to come
                    // before reading the flag.
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = UserInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // The parcels are taken from a pool and are recycled even when transact or
                    // reading throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * First application-defined code; onTransact and Proxy both use this constant.
         */
        static final int TRANSACTION_getUserInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    UserInfo getUserInfo() throws android.os.RemoteException;
}
