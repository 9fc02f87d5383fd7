/*
 * Keeps one process-wide UPnP control point that finds renderers on the network, tracks them in a
 * list, and sends cast, playback, volume and stop commands to the single device the caller
 * selects. start must run first. It takes a Wi-Fi multicast lock, registers a listener that keeps
 * the device list current and posts online and offline notices to the main thread, and then starts
 * the control point on a worker thread. Local files are served over HTTP by an embedded server on
 * a probed port and cast by URL. Network commands run on new threads and catch and log their
 * failures.
 */
package upnp;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jallavio.tvprojector.ui.entity.ScreenRecordEntity;
import com.privevia.assemble.cache.serializable.SerialCacheList;

import device.DeviceInfo;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UpnpHelper {

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile UpnpHelper instance;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private upnpcore.ControlPoint controlPoint;
    private upnpcore.Device selectedDevice;
    /**
     * A copy-on-write list, so callers can iterate it while the listener adds or removes entries.
     * getDevices hands out this live list, not a copy.
     */
    private List<DeviceInfo> devices = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * At most one server is held at a time; a new file cast stops the previous one first.
     */
    private MediaServer mediaServer;
    private WifiManager.MulticastLock multicastLock;

    private UpnpHelper() {}

    /**
     * 获取单例实例
     */
    public static UpnpHelper getInstance() {
        if (instance == null) {
            synchronized (UpnpHelper.class) {
                // The second check, made inside the lock, stops two threads that both saw null
                // from creating two instances.
                if (instance == null) {
                    instance = new UpnpHelper();
                }
            }
        }
        return instance;
    }

    public void start(Context context) {
        // Later calls are no-ops once the control point exists, so the lock and listener are set
        // up only once.
        if (controlPoint != null) return;
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        multicastLock = wifi.createMulticastLock("UPnP_MULTICAST_LOCK");
        // Android Wi-Fi drops multicast packets unless a multicast lock is held, and UPnP
        // discovery runs over multicast.
        multicastLock.acquire();
        controlPoint = new upnpcore.ControlPoint();
        controlPoint.addDeviceChangeListener(new upnpcore.DeviceChangeListener(){
            @Override
            public void deviceAdded(upnpcore.Device device) {
                devices.add(new DeviceInfo(device));
                Log.d("UPnPHelper", "发现设备：" + device.getFriendlyName() + " | UDN：" + device.getUDN());
                // Listener calls are relayed to the main thread, so CastListener implementations
                // may update UI directly.
                mainHandler.post(() -> notifyOnline());
            }
            @Override
            public void deviceRemoved(upnpcore.Device device) {
                // A fresh DeviceInfo is never the same object as the stored one, so contains and
                // remove find the entry only through DeviceInfo.equals.
                if (devices.contains(new DeviceInfo(device))) {
                    devices.remove(new DeviceInfo(device));
                    // 如果离线的是当前选中设备，清空
                    if (selectedDevice == device) {
                        selectedDevice = null;
                    }
                    Log.d("UPnPHelper", "设备离线：" + device.getFriendlyName());
                    mainHandler.post(() -> notifyOffline());
                }
            }
            private void notifyOnline() {
                if (callback != null) callback.onDeviceOnline();
            }
            private void notifyOffline() {
                if (callback != null) callback.onDeviceOffline();
            }

        });
        // 子线程启动控制点
        new Thread(this::startControlPoint).start();
    }

    /**
     * 启动UPnP控制点（核心）
     */
    private void startControlPoint() {
        try {
            // A failure here is only logged, and controlPoint stays assigned, so later start calls
            // still return early.
            controlPoint.start();
            controlPoint.search();
            Log.d("UPnPHelper", "UPnP控制点启动成功");
        } catch (Exception e) {
            Log.e("UPnPHelper", "控制点启动失败：" + e.getMessage());
        }
    }

    /**
     * Sends a new search; answering devices that are not known yet come in through the listener.
     */
    public void search() {
        // Does nothing before start has created the control point.
        if (controlPoint == null) return;
        new Thread(() -> {
            try {
                controlPoint.search();
            } catch (Exception e) {
                Log.e("UPnPHelper", "搜索失败：" + e.getMessage());
            }
        }).start();
    }

    public boolean isConnected(){
        // Only checks that a device is selected; no network check is made.
        return  getSelectedDevice() != null;
    }

    public DeviceInfo getSelectedDevice() {
        // A new wrapper is built on every call, so compare results with equals, not ==.
        return selectedDevice == null ? null : new DeviceInfo(selectedDevice);
    }

    public List<DeviceInfo> getDevices() {return devices;}

    public void setSelectedDevice(DeviceInfo mDevice) {
        // Throws if mDevice is null. The selection is cleared only when the selected device goes
        // offline.
        selectedDevice = mDevice.getDevice();
    }

    /**
     * 发送投屏指令
     */
    private void sendSetUri(String url, String type) {
        try {
            // Each missing service or action ends the cast with a log entry and no exception.
            upnpcore.Service avTransport = selectedDevice.getService("urn:upnp-org:serviceId:AVTransport");
            if (avTransport == null) {
                Log.e("UPnPHelper", "设备不支持媒体传输服务");
                return;
            }

            upnpcore.Action setUriAction = avTransport.getAction("SetAVTransportURI");
            if (setUriAction == null) {
                Log.e("UPnPHelper", "设备不支持 SetAVTransportURI 操作");
                return;
            }

            setUriAction.setArgumentValue("InstanceID", "0");
            setUriAction.setArgumentValue("CurrentURI", url);
            setUriAction.setArgumentValue("CurrentURIMetaData", "");
            // The URI is set first and Play is sent after it, so the renderer has the new media
            // before it is told to play.
            setUriAction.postControlAction();

            upnpcore.Action playAction = avTransport.getAction("Play");
            if (playAction == null) {
                Log.e("UPnPHelper", "设备不支持 Play 操作");
                return;
            }

            playAction.setArgumentValue("InstanceID", "0");
            playAction.setArgumentValue("Speed", "1");
            boolean result = playAction.postControlAction();
            // The log prefix is the MIME type's top-level part; for example, "video/mp4" gives
            // "video".
            Log.d("UPnPHelper", String.format("%s投屏成功：%s", type.split("/")[0], result));
        } catch (Exception e) {
            Log.e("UPnPHelper", String.format("%s投屏异常：%s", type.split("/")[0], e.getMessage()));
        }
    }

    /**
     * 播放视频图片音频
     */
    public void castAudio(File file) {castLocalFile(file, "audio/mpeg");}
    public void castImage(File file) {castLocalFile(file, "image/jpeg");}
    /**
     * Each of these fixes the MIME type that the local server sends as the content type, whatever
     * the file's real format is.
     */
    public void castVideo(File file) {castLocalFile(file, "video/mp4");}

    /**
     * 播放视频
     */
    public void castVideoUrl(String url) {
        // A cast address goes into the cast history that the home tab lists.
        if (selectedDevice != null) {
            // The record is made only when a device is selected, and before castUrl runs, so it is
            // kept even if the cast itself later fails.
            SerialCacheList.getInst(ScreenRecordEntity.class).add(new ScreenRecordEntity(url, 0x52));
        }
        castUrl(url, "video/mp4");
    }


    /**
     * 播放本地媒体
     */
    private void castLocalFile(File file, String type) {
        // Needs a selected device and an existing file; otherwise no server is started.
        if (selectedDevice == null || !file.exists()) {
            Log.e("UPnPHelper", "设备未选中或媒体文件不存在");
            return;
        }

        // The earlier server is stopped and dropped before the next one starts, even if that stop
        // throws.
        if (mediaServer != null) {
            try {
                mediaServer.stop();
                Log.d("UPnPHelper", "关闭旧的本地媒体服务（避免端口占用）");
            } catch (Exception e) {
                Log.e("UPnPHelper", "关闭旧服务失败：" + e.getMessage());
            }
            mediaServer = null;
        }

        int port = findFreePort();
        mediaServer = new MediaServer(port, file, type);
        try {
            mediaServer.start();
            String localUrl = "http://" + getLocalIp() + ":" + port;
            Log.d("UPnPHelper", "本地媒体服务启动：" + localUrl);
            castUrl(localUrl, type);
        } catch (Exception e) {
            Log.e("UPnPHelper", "本地媒体服务启动失败：" + e.getMessage());
            // A failed start leaves no server recorded, so the next cast does not try to stop it.
            mediaServer = null;
        }
    }

    /**
     * 播放网络媒体
     */
    private void castUrl(String url, String type) {
        if (selectedDevice == null) {
            Log.e("UPnPHelper", "未选中投屏设备");
            return;
        }
        // Network calls run on a new thread, since Android forbids network access on the main
        // thread.
        new Thread(() -> sendSetUri(url, type)).start();
    }

    /**
     * 暂停播放指令
     */
    public void pause(){
        if (selectedDevice == null) return;
        new Thread(this::sendPause).start();
    }

    /**
     * 发送暂停播放指令
     */
    private void sendPause() {
        try {
            upnpcore.Service avTransport = selectedDevice.getService(
                    "urn:schemas-upnp-org:service:AVTransport:1");
            if (avTransport == null) {
                Log.e("UPnPHelper", "设备不支持媒体传输服务");
                return;
            }

            upnpcore.Action pauseAction = avTransport.getAction("Pause");
            pauseAction.setArgumentValue("InstanceID", "0");

            pauseAction.postControlAction();
            Log.d("UPnPHelper", "暂停播放成功");
        } catch (Exception e) {
            Log.e("UPnPHelper", "暂停失败：" + e.getMessage());
        }
    }

    /**
     * 恢复播放指令
     */
    public void resume() {
        if (selectedDevice == null) return;
        new Thread(this::sendPlay).start();
    }
    /**
     * 发送继续播放指令
     */
    private void sendPlay() {
        try {
            upnpcore.Service avTransport = selectedDevice.getService("urn:schemas-upnp-org:service:AVTransport:1");
            if (avTransport == null) {
                Log.e("UPnPHelper", "设备不支持媒体传输服务");
                return;
            }
            upnpcore.Action playAction = avTransport.getAction("Play");
            playAction.setArgumentValue("InstanceID", "0");
            playAction.setArgumentValue("Speed", "1");
            playAction.postControlAction();
            Log.d("UPnPHelper", "继续播放成功");
        } catch (Exception e) {
            Log.e("UPnPHelper", "继续播放失败：" + e.getMessage());
        }
    }

    /**
     * 调整当前音量，step为正表示增大，为负表示减小
     */
    public void volumeUp() { changeVolume(5); }
    public void volumeDown() { changeVolume(-5); }
    public void setVolume(int volume) {
        // Values outside 0 to 100 are ignored rather than clamped; adjustVolume clamps before it
        // calls here.
        if (selectedDevice == null || volume < 0 || volume > 100) return;
        new Thread(() -> sendSetVolume(volume)).start();
    }
    private void changeVolume(int step) {
        if (selectedDevice == null) return;
        new Thread(() -> adjustVolume(step)).start();
    }

    // 获取当前音量再 +step / -step，然后设置回去
    private void adjustVolume(int step) {
        try {
            upnpcore.Service renderControl = selectedDevice.getService("urn:schemas-upnp-org:service:RenderingControl:1");
            if (renderControl == null) {
                Log.e("UPnPHelper", "设备不支持音量控制服务");
                return;
            }

            // 1. 先获取当前音量
            upnpcore.Action getVolumeAction = renderControl.getAction("GetVolume");
            getVolumeAction.setArgumentValue("InstanceID", "0");
            getVolumeAction.setArgumentValue("Channel", "Master");
            // The current level is read back from the same action after the post.
            getVolumeAction.postControlAction();

            String currentVolumeStr = getVolumeAction.getArgumentValue("CurrentVolume");
            // A missing or non-numeric value throws here, and the change is abandoned with a log
            // entry.
            int currentVolume = Integer.parseInt(currentVolumeStr);

            // 2. 计算新音量
            int newVolume = currentVolume + step;
            // 限定 0-100 范围
            newVolume = Math.max(0, Math.min(100, newVolume));

            // For example, a current level of 98 with step 5 gives 103, which is clamped to 100. A
            // level of 3 with step -5 gives -2, which is clamped to 0. setVolume then starts one
            // more thread to send the value.
            setVolume(newVolume);

        } catch (Exception e) {
            Log.e("UPnPHelper", "音量调节失败：" + e.getMessage());
        }
    }

    private void sendSetVolume(int volume) {
        try {
            upnpcore.Service renderControl = selectedDevice.getService("urn:schemas-upnp-org:service:RenderingControl:1");
            if (renderControl == null) {
                Log.e("UPnPHelper", "设备不支持音量控制服务");
                return;
            }

            upnpcore.Action setVolumeAction = renderControl.getAction("SetVolume");
            setVolumeAction.setArgumentValue("InstanceID", "0");
            setVolumeAction.setArgumentValue("Channel", "Master");
            setVolumeAction.setArgumentValue("DesiredVolume", String.valueOf(volume));
            setVolumeAction.postControlAction();
            Log.d("UPnPHelper", "音量设置为：" + volume);
        } catch (Exception e) {
            Log.e("UPnPHelper", "音量调节失败：" + e.getMessage());
        }
    }

    public void stopCasting() {
        if (selectedDevice == null) return;
        // The server being cast now; a file cast right after this call gets a new one that stays.
        MediaServer casting = mediaServer;
        // The thread works on the server captured here, not on whatever the field holds when the
        // thread runs.
        new Thread(() -> sendStop(casting)).start();
    }
    /**
     * 结束投屏指令
     */
    private void sendStop(MediaServer casting) {
        try {
            upnpcore.Service avTransport = selectedDevice.getService("urn:schemas-upnp-org:service:AVTransport:1");
            // Without the transport service the remote stop is skipped, but the local server is
            // still shut down.
            if (avTransport != null) {
                // 停止播放
                upnpcore.Action stopAction = avTransport.getAction("Stop");
                stopAction.setArgumentValue("InstanceID", "0");
                stopAction.postControlAction();

                // 清空当前URI
                upnpcore.Action setUriAction = avTransport.getAction("SetAVTransportURI");
                setUriAction.setArgumentValue("InstanceID", "0");
                // An empty URI clears the renderer's current media once playback has stopped.
                setUriAction.setArgumentValue("CurrentURI", "");
                setUriAction.setArgumentValue("CurrentURIMetaData", "");
                setUriAction.postControlAction();
            }

            // 关闭本地媒体服务，释放端口
            if (casting != null) {
                casting.stop();
                // The field is cleared only if it still points at this server, so a newer server
                // started in the meantime keeps running.
                if (mediaServer == casting) mediaServer = null;
            }

            Log.d("UPnPHelper", "结束投屏成功");
        } catch (Exception e) {
            Log.e("UPnPHelper", "结束投屏失败：" + e.getMessage());
        }
    }

    /**
     * Only one listener is kept. Setting another replaces it, and null stops notifications.
     */
    private CastListener callback;

    public void setListener(CastListener callback) {
        this.callback = callback;
    }

    // 回调接口
    public interface CastListener {
        /**
         * Both calls are posted to the main thread: onDeviceOnline after every added device, and
         * onDeviceOffline only when a listed device is removed.
         */
        void onDeviceOnline();
        void onDeviceOffline();
    }


    /**
     * 本地媒体文件HTTP服务（供外部设备访问）
     */
    private static class MediaServer extends NanoHTTPD {
        private File file;
        private String mimeType;

        public MediaServer(int port, File file, String mimeType) {
            super(port);
            this.file = file;
            this.mimeType = mimeType;

        }

        @Override
        public Response serve(IHTTPSession session) {
            try {
                FileInputStream inputStream = new FileInputStream(file);
                // Every request, whatever its path or headers, gets a new stream over the whole
                // file, sized by file.length().
                return newFixedLengthResponse(Response.Status.OK, mimeType, inputStream, file.length());
            } catch (FileNotFoundException e) {
                // A file deleted after the cast started returns a 404 with a plain-text body.
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "媒体文件不存在");
            }
        }
    }

    private String getLocalIp() {
        // Holds the first non-loopback IPv4 address from any interface, used when no wlan
        // interface has one.
        String first = null;
        try {
            java.util.Enumeration<java.net.NetworkInterface> interfaces = java.net.NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                java.net.NetworkInterface networkInterface = interfaces.nextElement();
                java.util.Enumeration<java.net.InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    java.net.InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof java.net.Inet4Address) {
                        // The Wi-Fi address is the one a TV on the same Wi-Fi can reach, even with
                        // mobile data on too.
                        if (networkInterface.getName().startsWith("wlan")) return address.getHostAddress();
                        if (first == null) first = address.getHostAddress();
                    }
                }
            }
        } catch (java.net.SocketException e) {
            e.printStackTrace();
        }
        // With no IPv4 address found, the loopback address is returned.
        return first != null ? first : "127.0.0.1";
    }

    private int findFreePort() {
        // Tries to bind each port from 8080 to 8999 in turn and returns the first that binds. The
        // probe socket is closed so that MediaServer can bind the port.
        for (int port = 8080; port < 9000; port++) {
            try {
                java.net.ServerSocket ss = new java.net.ServerSocket(port);
                ss.close();
                return port;
            } catch (IOException e) {
                // 端口被占用，继续尝试下一个
            }
        }
        // If none of the 920 ports binds, 8080 is returned anyway.
        return 8080;
    }
}
