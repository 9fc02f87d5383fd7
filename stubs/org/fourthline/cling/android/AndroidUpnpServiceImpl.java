/*
 * Replacement for Cling's Android UPnP service (Cling is not served by any registry). Bound, it
 * starts a control point on the same small UPnP core as the upnpcore replacement; devices it finds
 * go into the registry, and leave it when they say byebye.
 */
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public class AndroidUpnpServiceImpl extends Service {
    private final Registry registry = new Registry();
    private final ControlPoint controlPoint = new ControlPoint(registry);

    @Override
    public IBinder onBind(Intent intent) {
        controlPoint.start();
        return new LocalBinder();
    }

    class LocalBinder extends Binder implements AndroidUpnpService {
        @Override
        public Registry getRegistry() {
            return registry;
        }

        @Override
        public ControlPoint getControlPoint() {
            return controlPoint;
        }
    }
}
