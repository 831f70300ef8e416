/*
 * A Binder interface for checking, answering and ending calls. asInterface turns an IBinder into
 * the local TelephonyStub when the object is in the same process, and otherwise into a
 * TelephonyProxy that packs each call into a Parcel transaction. The stub's onTransact unpacks
 * those transactions by code and calls the implementing methods. Proxy and stub work together only
 * while they share the descriptor and the transaction codes.
 */
package telephony.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface for communication with Telephony service
 */

public interface ITelephony extends IInterface {

    public boolean isCallActive() throws RemoteException;

    public void answerCall() throws RemoteException;

    void endCall() throws RemoteException;

    abstract class TelephonyStub extends Binder implements ITelephony {
        /**
         * The proxy writes this as the interface token and the stub checks it, so both sides must
         * use this exact string.
         */
        public static final String DESCRIPTOR = "com.android.internal.telephony.ITelephony";

        /**
         * Codes are matched by value across processes: isCallActive is FIRST_CALL_TRANSACTION,
         * endCall is one above it and answerCall two above. Renumbering them breaks calls to any
         * peer that uses these numbers.
         */
        public static final int TRANSACTION_isCallActive = Binder.FIRST_CALL_TRANSACTION;

        public static final int TRANSACTION_answerCall = Binder.FIRST_CALL_TRANSACTION + 2;

        public static final int TRANSACTION_endCall = Binder.FIRST_CALL_TRANSACTION + 1;

        public TelephonyStub() {
            // Registering the descriptor lets queryLocalInterface return this object to
            // same-process callers, so no parcels are used for them.
            this.attachInterface((IInterface) this, DESCRIPTOR);
        }

        public static ITelephony asInterface(IBinder iBinder) {
            // A null binder yields null, so callers must check the result before use.
            if (iBinder == null) {
                return null;
            }

            IInterface in = iBinder.queryLocalInterface(DESCRIPTOR);
            // A local object is used directly; a remote one is wrapped in a proxy that sends
            // transactions.
            if (in != null && in instanceof ITelephony) {
                return (ITelephony) in;
            }

            return new TelephonyProxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            boolean result;
            switch (code) {

                case TRANSACTION_isCallActive:
                    // Throws before the method runs if the parcel's interface token does not match
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    boolean callActive = isCallActive();
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false; the proxy reads any
                    // nonzero value as true.
                    reply.writeInt(callActive ? 1 : 0);
                    result = true;
                    break;
                case TRANSACTION_answerCall:
                    data.enforceInterface(DESCRIPTOR);

                    answerCall();
                    reply.writeNoException();
                    result = true;
                    break;
                case TRANSACTION_endCall:
                    data.enforceInterface(DESCRIPTOR);

                    endCall();
                    reply.writeNoException();
                    result = true;
                    break;

                // Binder's standard descriptor query, answered without an interface token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    result = true;
                    break;
                default:
                    // Unknown codes go to Binder's default handling, which returns false for codes
                    // it does not handle.
                    result = super.onTransact(code, data, reply, flags);
            }

            return result;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class TelephonyProxy implements ITelephony {

            public IBinder remote;

            public TelephonyProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return TelephonyStub.DESCRIPTOR;
            }

            @Override
            public boolean isCallActive() throws RemoteException {

                // Parcels come from the pool and are recycled in finally, so they are returned
                // even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;

                try {
                    data.writeInterfaceToken(TelephonyStub.DESCRIPTOR);

                    // Flag 0 makes this a blocking two-way call: transact waits for the reply.
                    this.remote.transact(TelephonyStub.TRANSACTION_isCallActive, data, reply, 0);

                    // Rethrows any exception the stub wrote into the reply, so it must come before
                    // the result is read.
                    reply.readException();

                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public void answerCall() throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(TelephonyStub.DESCRIPTOR);

                    this.remote.transact(TelephonyStub.TRANSACTION_answerCall, data, reply, 0);

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void endCall() throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(TelephonyStub.DESCRIPTOR);

                    this.remote.transact(TelephonyStub.TRANSACTION_endCall, data, reply, 0);

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }
}
