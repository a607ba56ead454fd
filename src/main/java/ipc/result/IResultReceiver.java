package ipc.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface used to hand a result code and an optional {@link Bundle} back to the caller.
 */
public interface IResultReceiver extends IInterface {
    /* Interface descriptor that identifies this binder on both sides of a transaction. */
    String DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');

    /**
     * Delivers a result code and an optional Bundle. Through the proxy the call is one-way, so it
     * returns without waiting for the receiving side to run.
     */
    void send(int resultCode, Bundle resultData);
    /**
     * This duplicates the logic that auto-generated AIDL code uses for Parcelables, which is to
     * create a CREATOR instance and check an int where the object would be followed.
     */
    abstract class _Parcel {
        /**
         * A leading int of 0 means null. Any other value means a Parcelable follows. This must
         * mirror the 1/0 marker that Proxy.send writes.
         */
        private static Object readTypedObject(Parcel in, Parcelable.Creator creator) {
            int token = in.readInt();
            if (token != 0) {
                return creator.createFromParcel(in);
            }
            return null;
        }
    }

    /**
     * Binder stub that unmarshals incoming transactions and dispatches them to {@link #send}.
     */
    abstract class Stub extends Binder implements IResultReceiver {
        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this object
            // itself when the caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IResultReceiver interface, generating a proxy if needed.
         */
        public static IResultReceiver asInterface(IBinder obj) {
            // A null binder yields a null receiver, not a proxy.
            if (obj == null) {
                return null;
            }
            // In the same process the local object is returned, so calls skip parceling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof IResultReceiver)) {
                return ((IResultReceiver) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Only user call codes carry an interface token. System codes such as
            // INTERFACE_TRANSACTION do not, so they are not checked.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case IBinder.FIRST_CALL_TRANSACTION:
                {
                    int resultCode;
                    // Read order must match the write order in Proxy.send: result code, then the null
                    // marker, then the Bundle.
                    resultCode = data.readInt();
                    Bundle resultData;
                    resultData = (Bundle) _Parcel.readTypedObject(data,
                            Bundle.CREATOR);
                    this.send(resultCode, resultData);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IResultReceiver {
            private IBinder mRemote;
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void send(int resultCode, Bundle resultData) {
                Parcel data = Parcel.obtain();
                try {
                    // The receiving side's enforceInterface checks this token against DESCRIPTOR.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resultCode);
                    if (resultData != null) {
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY with no reply parcel means this returns without waiting, and
                    // nothing comes back.
                    mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
                } catch (RemoteException e) {
                    // The remote side is gone; the result is dropped.
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }
        }
    }
}
