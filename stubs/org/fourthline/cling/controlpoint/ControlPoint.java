/*
 * Replacement for Cling's control point (Cling is not served by any registry): searches with the
 * a8 control point and keeps the registry up to date with what it finds.
 */
package org.fourthline.cling.controlpoint;

import android.util.Log;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;

public class ControlPoint {
    private final Registry registry;
    private a8.d_2 core;

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    public synchronized void start() {
        if (core != null) return;
        core = new a8.d_2();
        core.d(new c8.a_2() {
            @Override
            public void b(a8.e_2 device) {
                registry.add(new Device(device));
            }

            @Override
            public void a(a8.e_2 device) {
                registry.remove(new Device(device));
            }
        });
        try {
            core.P();
        } catch (Exception e) {
            Log.e("ControlPoint", "start: " + e);
        }
    }

    public void search() {
        search(2);
    }

    public void search(int seconds) {
        new Thread(() -> {
            try {
                core.G();
            } catch (Exception e) {
                Log.e("ControlPoint", "search: " + e);
            }
        }).start();
    }
}
