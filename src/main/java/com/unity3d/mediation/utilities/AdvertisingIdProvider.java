/*
 * Fetches the advertising id on the calling thread and caches it for later reads.
 * fetchAdvertisingId binds with a fresh AdServiceConnection and waits on its queue for the binder
 * that onServiceConnected puts there. It then turns that binder into an IAdvertisingIdService
 * through Stub.asInterface and stores the result of getId in advertisingId. getAdvertisingId only
 * reads that cached value, so it returns null until a fetch has succeeded.
 */
package com.unity3d.mediation.utilities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.unity3d.mediation.logger.Logger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Reads the Google advertising id by binding to the identifier service directly
 * instead of going through the AdvertisingIdClient library.
 */
public final class AdvertisingIdProvider implements AdvertisingIdSource {

    /**
     * The AtomicReference lets a thread other than the fetching one read the id. It is set only
     * after getId returns, so a failed fetch leaves the previous value in place, and a null id
     * from the service clears it.
     */
    @NonNull public AtomicReference<String> advertisingId = new AtomicReference<>();

    @Override
    public void fetchAdvertisingId(@NonNull final Activity activity) {
        // A new connection is made for each fetch because takeBinder can be called only once per
        // connection.
        AdServiceConnection connection = new AdServiceConnection();
        Intent intentToBind = new Intent("com.google.android.gms.ads.identifier.service.START");
        intentToBind.setPackage("com.google.android.gms");
        boolean startedConnection = false;

        try {
            startedConnection = activity.bindService(intentToBind, connection, Context.BIND_AUTO_CREATE);
            if (startedConnection) {
                // takeBinder blocks until onServiceConnected delivers the binder, or gives null
                // after 10 s (the service never connects, or its callback waits for this thread).
                IAdvertisingIdService service = IAdvertisingIdService.Stub.asInterface(connection.takeBinder());
                if (service != null) {
                    advertisingId.set(service.getId());
                    // the limit-ad-tracking flag is read but not used
                    service.isLimitAdTrackingEnabled();
                }
            } else {
                Logger.finer("Could not bind to identifier service intent.");
            }
        } catch (RemoteException | IllegalStateException | InterruptedException e) {
            // Remote failures, a second takeBinder call and interruption all end here with nothing
            // stored, so the cached id keeps its previous value.
            Logger.finer("Couldn't get advertising info: " + e);
            // Restores the interrupt flag that the blocking poll cleared, so callers higher up
            // still see the interruption.
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
        } finally {
            if (startedConnection) {
                activity.unbindService(connection);
            }
        }
    }

    @Nullable
    @Override
    public String getAdvertisingId() {
        return advertisingId.get();
    }

    public final class AdServiceConnection implements ServiceConnection {

        /**
         * This unbounded queue hands the binder from the thread running onServiceConnected to the
         * thread waiting in takeBinder; a later reconnection would add a binder that is never
         * taken.
         */
        public final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue<IBinder>();
        public boolean consumed = false;

        /**
         * The consumed flag makes this one-shot: the first call returns the binder or null, and
         * any later call throws IllegalStateException.
         */
        public IBinder takeBinder() throws InterruptedException, IllegalStateException {
            if (consumed) {
                throw new IllegalStateException();
            }
            consumed = true;
            return (IBinder) binderQueue.poll(10, TimeUnit.SECONDS);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (InterruptedException e) {
                Logger.finer("Couldn't put service to binder queue");
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    public interface IAdvertisingIdService extends IInterface {

        @Nullable String getId() throws RemoteException;

        boolean isLimitAdTrackingEnabled() throws RemoteException;

        abstract class Stub extends Binder implements IAdvertisingIdService {

            @SuppressWarnings("NullableProblems")
            @Nullable
            public static IAdvertisingIdService asInterface(IBinder serviceBinder) {
                // A null binder, which takeBinder gives after a timeout, yields null so the caller
                // skips reading the id.
                if (serviceBinder == null)
                    return null;
                // A binder in the same process answers with its local IAdvertisingIdService, which
                // is used directly. A remote binder returns no matching interface and is wrapped
                // in a Proxy that marshals calls through transact.
                IInterface iinterface = serviceBinder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                if (iinterface instanceof IAdvertisingIdService)
                    return (IAdvertisingIdService) iinterface;
                else {
                    return new Proxy(serviceBinder);
                }
            }

            public static final class Proxy implements IAdvertisingIdService {

                public final IBinder remote;

                public Proxy(IBinder remote) {
                    this.remote = remote;
                }

                @NonNull
                @Override
                public IBinder asBinder() {
                    return remote;
                }

                @Override
                public String getId() throws RemoteException {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        // The interface token lets the service check the caller's descriptor.
                        // readException rethrows any exception the service wrote, before the id is
                        // read.
                        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        remote.transact(1, data, reply, 0);
                        reply.readException();
                        return reply.readString();
                    } finally {
                        // Both parcels go back to the pool in finally, even when transact or
                        // readException throws.
                        reply.recycle();
                        data.recycle();
                    }
                }

                @Override
                public boolean isLimitAdTrackingEnabled() throws RemoteException {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        data.writeInt(1);
                        remote.transact(2, data, reply, 0);
                        reply.readException();
                        return reply.readInt() != 0;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            }
        }
    }
}
