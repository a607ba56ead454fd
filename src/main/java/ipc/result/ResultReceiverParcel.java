/*
 * Parcelable wrapper around an IResultReceiver binder, so a result callback can cross process
 * boundaries. On its first write it creates a local ResultReceiverBinder if no receiver exists and
 * writes that binder; reading back wraps the incoming binder with
 * IResultReceiver.Stub.asInterface, giving a proxy across processes or the Stub itself within one.
 * Results reaching the binder go to deliverResult, posted through handler when one is set,
 * otherwise on the calling thread.
 */
package ipc.result;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder of an {@link IResultReceiver}. When written without a receiver it creates a
 * local binder that forwards results to {@link #deliverResult}.
 */

public class ResultReceiverParcel implements Parcelable {
    final boolean local;

    /**
     * Null for instances read from a parcel, so a binder they create delivers directly on the
     * calling thread.
     */
    final Handler handler;

    IResultReceiver receiver;

    ResultReceiverParcel(Parcel in) {
        this.local = false;
        this.handler = null;
        this.receiver = IResultReceiver.Stub.asInterface(in.readStrongBinder());
    }

    protected void deliverResult(int resultCode, Bundle resultData) {
        // Not implemented if not a derived class.
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Synchronized so concurrent writes create a single binder and every parcel carries the
        // same one.
        synchronized (this) {
            if (receiver == null) {
                receiver = new ResultReceiverBinder();
            }
            out.writeStrongBinder(receiver.asBinder());
        }
    }

    public static final Creator<ResultReceiverParcel> CREATOR =
            new Creator<ResultReceiverParcel>() {
                public ResultReceiverParcel createFromParcel(Parcel in) {
                    return new ResultReceiverParcel(in);
                }

                public ResultReceiverParcel[] newArray(int size) {
                    return new ResultReceiverParcel[size];
                }
            };
    /**
     * Runs on the receiving side of a transaction; deliverResult does nothing unless a subclass
     * overrides it.
     */
    class ResultReceiverBinder extends IResultReceiver.Stub {
        @Override
        public void send(int resultCode, Bundle resultData) {
            if (handler != null) {
                handler.post(new MainThreadResult(resultCode, resultData));
            } else {
                deliverResult(resultCode, resultData);
            }
        }
    }
    /**
     * Carries one result to the handler's thread, where deliverResult runs.
     */
    class MainThreadResult implements Runnable {
        final int resultCode;
        final Bundle resultData;
        MainThreadResult(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }
        @Override
        public void run() {
            deliverResult(resultCode, resultData);
        }
    }
}
