/*
 * Binds to the advertising id service in the Google Play services package, makes one binder call
 * and returns the id string wrapped in AdInfo. If bindService refuses, it throws IOException
 * before any call is made.
 */
package com.garleria.android_sdk;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import java.io.IOException;

/**
 * Reads the advertising id from Google Play services through GoogleAdvertisingIdConnection.
 */
final class GoogleAdvertisingIdClientInfo {

    static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        GoogleAdvertisingIdConnection connection = new GoogleAdvertisingIdConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play services not available");
        }
        // The finally blocks recycle both parcels and unbind the service, even when transact or
        // readException throws.
        try {
            IBinder binder = connection.getBinder();
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Transaction 1 with the interface token written above. readException throws if
                // the reply reports a remote exception, and only after that check is the id string
                // read.
                binder.transact(1, data, reply, 0);
                reply.readException();
                return new AdInfo(reply.readString());
            } finally {
                reply.recycle();
                data.recycle();
            }
        } finally {
            context.unbindService(connection);
        }
    }

    static final class AdInfo {
        private final String advertisingId;

        AdInfo(String advertisingId) {
            this.advertisingId = advertisingId;
        }

        String getId() {
            return advertisingId;
        }
    }
}
