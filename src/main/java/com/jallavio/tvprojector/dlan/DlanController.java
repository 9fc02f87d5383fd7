/*
 * Controls one UPnP renderer by posting AVTransport and RenderingControl actions. Each action is
 * built in send with InstanceID 0 and name–value argument pairs. Every public command is queued on
 * one single-thread executor, so actions run in call order, never overlap and don't block the
 * caller. curState changes only after the matching action succeeds, and it is volatile so other
 * threads see the latest value.
 */
package com.jallavio.tvprojector.dlan;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Device;

/**
 * Sends AVTransport and RenderingControl actions to one device, one after another on a worker
 * thread. Type codes: 81 image, 82 video, 83 audio.
 */
public class DlanController implements IControl {
    public static final int STATE_PLAYING = 33;
    public static final int STATE_PAUSED = 34;
    public static final int STATE_STOPPED = 35;
    private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final String RENDERING = "urn:schemas-upnp-org:service:RenderingControl:1";

    private final Device device;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Starts as stopped. Through getCurState it reflects only commands that reached the device.
     */
    private volatile int curState = STATE_STOPPED;

    public DlanController(ControlPoint controlPoint, Device device) {
        this.device = device;
    }

    public int getCurState() {
        return curState;
    }

    /** Sends one action; returns it with its out arguments, or null when it failed. */
    private upnpcore.Action send(String serviceType, String name, String... args) {
        // A missing service and a missing action both lead to the same log line and a null result.
        upnpcore.Service service = device.findService(serviceType);
        upnpcore.Action action = service == null ? null : service.getAction(name);
        if (action == null) {
            Log.e("DlanController", device.getDetails().getFriendlyName() + " has no " + name);
            return null;
        }
        action.setArgumentValue("InstanceID", "0");
        // Arguments come as name, value pairs, and with an odd count the last name is ignored. For
        // example, three arguments set args[0] to args[1] and skip args[2].
        for (int i = 0; i + 1 < args.length; i += 2) action.setArgumentValue(args[i], args[i + 1]);
        return action.postControlAction() ? action : null;
    }

    private static String metadata(String url, int type) {
        // Type 81 gives imageItem, 83 gives audioItem, and 82 or any other code gives videoItem.
        String kind = type == 81 ? "imageItem" : type == 83 ? "audioItem" : "videoItem";
        return "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"1\" parentID=\"0\" restricted=\"1\">"
                + "<dc:title>" + url.substring(url.lastIndexOf('/') + 1) + "</dc:title><upnp:class>object.item." + kind
                + "</upnp:class><res>" + url.replace("&", "&amp;") + "</res></item></DIDL-Lite>";
    }

    @Override
    public void playNew(String url, int type) {
        worker.execute(() -> {
            // The && skips Play when setting the URI failed, and the state becomes playing only
            // when both actions succeed.
            if (send(AV_TRANSPORT, "SetAVTransportURI", "CurrentURI", url, "CurrentURIMetaData", metadata(url, type)) != null
                    && send(AV_TRANSPORT, "Play", "Speed", "1") != null) {
                curState = STATE_PLAYING;
            }
        });
    }

    @Override
    public void play() {
        worker.execute(() -> {
            if (send(AV_TRANSPORT, "Play", "Speed", "1") != null) curState = STATE_PLAYING;
        });
    }

    @Override
    public void pause() {
        worker.execute(() -> {
            if (send(AV_TRANSPORT, "Pause") != null) curState = STATE_PAUSED;
        });
    }

    @Override
    public void stop() {
        worker.execute(() -> {
            if (send(AV_TRANSPORT, "Stop") != null) curState = STATE_STOPPED;
        });
    }

    private void changeVolume(int step) {
        worker.execute(() -> {
            // The current master volume is read first because SetVolume takes an absolute value.
            // When the read fails, nothing is set.
            upnpcore.Action current = send(RENDERING, "GetVolume", "Channel", "Master");
            if (current == null) return;
            try {
                // The new value is clamped to 0..100, so 98 + 5 gives 100 and 3 - 5 gives 0. A
                // non-numeric reply throws here and is only logged.
                int volume = Integer.parseInt(current.getArgumentValue("CurrentVolume")) + step;
                send(RENDERING, "SetVolume", "Channel", "Master",
                        "DesiredVolume", String.valueOf(Math.max(0, Math.min(100, volume))));
            } catch (NumberFormatException e) {
                Log.e("DlanController", "volume: " + e);
            }
        });
    }

    @Override
    public void decreaseVolume() {
        // Each call moves the volume by 5 points.
        changeVolume(-5);
    }

    @Override
    public void increaseVolume() {
        changeVolume(5);
    }
}
