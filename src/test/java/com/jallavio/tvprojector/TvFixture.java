package com.jallavio.tvprojector;

import static org.junit.Assert.assertTrue;

import java.net.DatagramSocket;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import tv.StandInTv;
import upnp.UpnpHelper;

/** Stand-in TVs on this machine, and waiting for what the app does on other threads. */
public class TvFixture {
    public static int freePort() throws Exception {
        try (DatagramSocket s = new DatagramSocket(0)) {
            return s.getLocalPort();
        }
    }

    public static void waitFor(String what, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** Forgets the last click, which may come from an earlier test with another clock. */
    public static void resetClickThrottle() throws Exception {
        java.lang.reflect.Field last = app.util.ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Starts a TV, lets the app find it and selects it. */
    public static StandInTv connectedTv() throws Exception {
        StandInTv tv = foundTv();
        UpnpHelper.getInstance().setSelectedDevice(UpnpHelper.getInstance().getDevices().get(0));
        return tv;
    }

    /** Starts a TV and lets the app find it. */
    public static StandInTv foundTv() throws Exception {
        int port = freePort();
        StandInTv tv = new StandInTv("测试电视", port);
        System.setProperty("upnp.ssdp.search", "127.0.0.1:" + port);
        UpnpHelper upnp = UpnpHelper.getInstance();
        upnp.start(RuntimeEnvironment.getApplication());
        upnp.search();
        waitFor("tv found", () -> !upnp.getDevices().isEmpty());
        return tv;
    }

    /** Sends the TV's byebye and stops it; the app forgets it. */
    public static void release(StandInTv tv) throws Exception {
        tv.notice(false, "127.0.0.1", Integer.getInteger("upnp.ssdp.listen"));
        tv.shutdown();
        waitFor("tv gone", () -> new java.util.ArrayList<>(UpnpHelper.getInstance().getDevices()).stream().noneMatch(d -> d.getName().equals(tv.name)));
    }
}
