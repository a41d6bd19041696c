package com.dalbevex.service.contact;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 通讯录服务, started by IndexActivity. The app has no request that carries contacts and asks for
 * no contacts permission, so there is nothing for it to do: it stops as soon as it starts.
 */
public class ContactService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf();
        return START_NOT_STICKY;
    }
}
