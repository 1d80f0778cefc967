/*
 * Declares a binder interface with one call, getServiceName, and its two sides. A service returns
 * a Stub subclass from its binder, and onTransact unpacks each incoming call and runs the local
 * method. A client passes the IBinder it receives to asInterface. It gets the object itself when
 * it is in the same process, or else a Proxy that packs the call into a Parcel and sends it
 * through transact. The static default implementation is shared by every Proxy and is used only
 * when the remote side reports the transaction as unhandled.
 */
package com.quadarex.driver;

public interface ProcessServiceInterface extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements ProcessServiceInterface {
        /**
         * Both sides must use this exact token, because the proxy writes it into each request and
         * enforceInterface checks it before any call is run.
         */
        private static final java.lang.String DESCRIPTOR = "com.quadarex.driver.ProcessServiceInterface";
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.quadarex.driver.ProcessServiceInterface interface,
         * generating a proxy if needed.
         */
        public static ProcessServiceInterface asInterface(android.os.IBinder obj) {
            // A null binder, for example one from a service that failed to bind, yields null
            // rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface finds the Stub only when it was attached in this process, so
            // same-process callers skip parceling entirely.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ProcessServiceInterface))) {
                return ((ProcessServiceInterface) iin);
            }
            // The binder belongs to another process, so calls are wrapped in a Proxy that marshals
            // them across.
            return new ProcessServiceInterface.Stub.Proxy(obj);
        }

        /**
         * Returns a handle to the default implementation of ProcessServiceInterface.
         * {@link #setDefaultImpl(ProcessServiceInterface)}
         **/
        public static ProcessServiceInterface getDefaultImpl() {
            return ProcessServiceInterface.Stub.Proxy.sDefaultImpl;
        }

        /**
         * Sets the default implementation of ProcessServiceInterface, used by the proxy
         * when the remote side does not handle a transaction.
         *
         * @param impl An implementation of ProcessServiceInterface as a default implementation.
         * @return true if the default implementation is set.
         * false if impl is null or the default implementation is already set.
         */
        public static boolean setDefaultImpl(ProcessServiceInterface impl) {
            // Set-once: the first non-null impl wins, and later calls return false without
            // replacing it.
            if ((ProcessServiceInterface.Stub.Proxy.sDefaultImpl == null) && (impl != null)) {
                ProcessServiceInterface.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // INTERFACE_TRANSACTION is a system query for the descriptor and is answered before
            // the interface-token check that real calls require.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
            }
            switch (code) {
                case TRANSACTION_getServiceName: {
                    // Rejects a Parcel whose leading token is not this descriptor, so a call meant
                    // for another interface is not run here.
                    data.enforceInterface(descriptor);
                    java.lang.String _result = this.getServiceName();
                    // The reply must hold the exception header before the string, because the
                    // proxy reads them in that order with readException then readString.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default: {
                    // Unknown codes go to Binder, which handles the other system transactions and
                    // returns false for codes it does not recognize.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements ProcessServiceInterface {
            /**
             * Static, so one fallback serves every Proxy instance in the process; it is written
             * only through Stub.setDefaultImpl.
             */
            public static ProcessServiceInterface sDefaultImpl;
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
            public String getServiceName() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a blocking two-way call that waits for the reply Parcel to
                    // be filled.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getServiceName, _data, _reply, 0);
                    // transact returns false when the remote onTransact did not handle the code;
                    // only then, and only if a fallback is registered, is the call redirected
                    // locally.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getServiceName();
                    }
                    // Rethrows here any exception the remote side wrote into the reply header,
                    // before the payload is read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Both Parcels go back to the pool on every path, including the early
                    // default-impl return and thrown exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION, so the first and only method gets that value plus
         * 0, and both sides agree on it by this shared constant.
         */
        static final int TRANSACTION_getServiceName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public java.lang.String getServiceName() throws android.os.RemoteException;

    /**
     * Default implementation for ProcessServiceInterface.
     */
    public static class Default implements ProcessServiceInterface {
        /**
         * A stub that answers every call with null and has no binder, for use as the fallback
         * passed to setDefaultImpl.
         */
        @Override
        public String getServiceName() throws android.os.RemoteException {
            return null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
