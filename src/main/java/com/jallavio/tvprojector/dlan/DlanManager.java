/*
 * Drives DLNA casting from one process-wide singleton. initServer starts a Jetty file server on a
 * pool thread, and initConnection binds the cling UPnP service, whose connect callback publishes a
 * local MediaServer, registers BrowseRegistryListener and starts a search. The listener keeps
 * mDeviceList limited to MediaRenderer devices and posts change notifications to registered
 * listeners through mHandler. Once a caller picks a device with setSelectedDevice, each IControl
 * call goes through check(), which lazily builds a DlanController for that device from the control
 * point. clear() drops the service-side state so that a later initConnection rebuilds it.
 */
package com.jallavio.tvprojector.dlan;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import app.util.Logger;
import app.util.ToastUtils;
import com.jallavio.tvprojector.dlan.dms.JettyResourceServer;
import com.jallavio.tvprojector.dlan.dms.MediaServer;
import com.jallavio.tvprojector.dlan.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

public class DlanManager implements IControl {

    /**
     * Base URL of the local Jetty server; it stays empty until initConnection fills it in.
     */
    public static String LOCAL_IP = "";
    /**
     * Created when the singleton is constructed, so it posts to the looper of the thread that
     * first calls getInst(), and device-change listeners run there.
     */
    private Handler mHandler = new Handler();
    /**
     * 选择的设备
     */
    private Device mSelectedDevice;
    /**
     * Set in onServiceConnected and nulled by clear(); while it is null, check() fails and
     * search() does nothing.
     */
    private ControlPoint mControlPoint;
    /**
     * Built lazily by check() for mSelectedDevice and nulled whenever the device changes or
     * clear() runs, so the next control call rebuilds it.
     */
    private DlanController mController;

    /**
     * Only ever appended to; listeners are called on mHandler's thread.
     */
    List<DeviceChangedListener> mDeviceChangedListeners = new ArrayList<>();
    private ServiceConnection mServiceConnection;
    /**
     * 本地媒体服务
     */
    private MediaServer mMediaServer;
    /**
     * 浏览注册监听器
     */
    private BrowseRegistryListener mBrowseRegistryListener;
    /**
     * 搜索到的设备列表
     */
    private List<Device> mDeviceList = new java.util.concurrent.CopyOnWriteArrayList<>();
    private AndroidUpnpService mAndroidUpnpService;
    private JettyResourceServer mJettyResourceServer;
    /**
     * A cached pool whose only task submitted here is the Jetty server's run().
     */
    private ExecutorService mThreadPool;

    private DlanManager() {
    }

    public static DlanManager getInst(){
        return DlanManager.InstanceHolder.instance;
    }

    public void initServer() {
        try {
            mThreadPool = Executors.newCachedThreadPool();
            mJettyResourceServer = new JettyResourceServer();
            // This catch only sees failures from creating the pool or constructing the server,
            // because errors inside run() happen on the pool thread.
            mThreadPool.execute(mJettyResourceServer);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error("JettyResourceServer error " + e.getMessage());
        }
    }

    public void shutdownServer() {
        if (mJettyResourceServer != null) {
            // If stopping fails, stopIfRunning throws a RuntimeException and the pool shutdown
            // below is skipped.
            mJettyResourceServer.stopIfRunning();
        }

        if (mThreadPool != null) {
            // shutdown() lets the running task finish rather than interrupting it.
            mThreadPool.shutdown();
        }
    }

    /**
     * 初始化连接
     */
    public void initConnection(Context context) {
        // Prevents binding twice; restartConnection and clear() null the field so that a new bind
        // can go through.
        if (mServiceConnection == null) {
            mServiceConnection = new ServiceConnection() {
                public void onServiceConnected(ComponentName className, IBinder service) {

                    Logger.debug("onServiceConnected");
                    mAndroidUpnpService = (AndroidUpnpService) service;
                    // Setup runs once per media server. If a reconnect arrives while mMediaServer
                    // is still set, the listener and control point are left as they were.
                    if (mMediaServer == null) {
                        try {
                            mMediaServer = new MediaServer(context.getApplicationContext());
                            // Announces the local media server on the network before browsing
                            // starts.
                            mAndroidUpnpService.getRegistry().addDevice(mMediaServer.getDevice());
                            mBrowseRegistryListener = new DlanManager.BrowseRegistryListener();
                            mAndroidUpnpService.getRegistry().addListener(mBrowseRegistryListener);
                            mControlPoint = mAndroidUpnpService.getControlPoint();
                            // Starts discovery; results arrive through mBrowseRegistryListener.
                            mControlPoint.search();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                public void onServiceDisconnected(ComponentName arg0) {
                    Logger.debug("onServiceDisconnected");
                }
            };
            // Binds with the application context so the binding is not tied to the caller's
            // lifetime.
            context.getApplicationContext().bindService(new Intent(context, AndroidUpnpServiceImpl.class), mServiceConnection, Context.BIND_AUTO_CREATE);
            LOCAL_IP = "http://" + Utils.getIPAddress(true) + ":" + JettyResourceServer.JETTY_SERVER_PORT;
        }
    }

    public void restartConnection(Context context) {
        // Clearing the field lets initConnection bind again. Unless clear() ran first,
        // mMediaServer is still set, so the new connect callback skips setup.
        mServiceConnection = null;
        initConnection(context);
    }

    /**
     * 设置选择的要连接的设备
     */
    public void setSelectedDevice(Device device) {
        mSelectedDevice = device;
        // Forces check() to build a fresh DlanController for the new device.
        mController = null;
    }

    /**
     * 获取已连接的设备
     */
    public Device getSelectedDevice() {
        return mSelectedDevice;
    }

    public String getSelectedDeviceName() {
        // Returns an empty string when nothing is selected or the device has no details.
        return mSelectedDevice != null && mSelectedDevice.getDetails() != null ? mSelectedDevice.getDetails().getFriendlyName() : "";
    }

    public ServiceConnection getServiceConnection() {
        return mServiceConnection;
    }

    public List<Device> getDeviceList() {
        // Returns the live copy-on-write list, so callers see later additions and removals and can
        // iterate it without locking.
        return mDeviceList;
    }

    public void search(int time_s) {
        // Does nothing until the service has connected and supplied a control point.
        if (mControlPoint != null)
            mControlPoint.search(time_s);
    }

    public boolean isConnected() {
        // True as soon as a device is selected; no network contact is made.
        return mSelectedDevice != null;
    }

    public void play(String url, int type) {
        // When the controller reports state 34, the current media is resumed with play() and url
        // is ignored; otherwise url is sent as new media.
        if (check()) {
            if (mController.getCurState() == 34) {
                play();
            } else {
                playNew(url, type);
            }
        } else {
            Logger.debug("playNew failed, controller is null ");
        }
    }

    @Override
    public void playNew(String url, int type) {
        // Empty or null URLs are rejected with a toast before any device check.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showCenteredLongToast("片源不能为空");
            return;
        }
        if (check()) {
            mController.playNew(url, type);
        } else {
            Logger.debug("playNew failed, controller is null ");
        }
    }

    @Override
    public void play() {
        if (check()) {
            try {
                mController.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.debug("play failed, controller is null ");
        }
    }

    @Override
    public void pause() {
        if (check()) {
            try {
                mController.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.debug("pause failed, controller is null ");
        }
    }

    @Override
    public void stop() {
        if (check()) {
            try {
                mController.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.debug("stop failed, controller is null ");
        }
    }

    @Override
    public void decreaseVolume() {
        if (check()) {
            try {
                mController.decreaseVolume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.debug("decreaseVolume failed, controller is null ");
        }
    }

    @Override
    public void increaseVolume() {
        if (check()) {
            try {
                mController.increaseVolume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.debug("increaseVolume failed, controller is null ");
        }
    }

    /**
     * Preconditions for every control call, checked in order: a selected device (the only failure
     * that shows a toast), then a control point. On success mController exists; it is created here
     * on first use after a device change or clear().
     */
    private boolean check() {
        if (mSelectedDevice == null) {
            Logger.debug("mSelectedDevice is null");
            ToastUtils.showCenteredLongToast("还未连接设备");
            return false;
        }
        if (mControlPoint == null) {
            Logger.debug("mControlPoint is null");
            return false;
        }
        if (mController == null) {
            mController = new DlanController(mControlPoint, mSelectedDevice);
        }
        return true;
    }

    /**
     * Stops the local media server and drops the service-side state. The device list, selected
     * device and listeners are kept, and a later initConnection binds again and rebuilds the rest.
     */
    public void clear(){
        mServiceConnection = null;
        if (mMediaServer != null){
            mMediaServer.stop();
        }
        mMediaServer = null;
        mAndroidUpnpService = null;
        mControlPoint = null;
        mController = null;
    }

    public void addDeviceChangedListener(DeviceChangedListener listener) {
        mDeviceChangedListeners.add(listener);
    }

    private void onDeviceChanged() {
        // Posting moves listener calls off the registry's callback thread onto mHandler's thread.
        // Each listener gets the shared live list, not a snapshot.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DeviceChangedListener listener : mDeviceChangedListeners) {
                    listener.onDeviceChanged(mDeviceList);
                }
            }
        });
    }

    public interface DeviceChangedListener {
        void onDeviceChanged(List<Device> deviceList);
    }

    /**
     * Registered with the registry in onServiceConnected; it keeps mDeviceList in step with
     * discovery.
     */
    public class BrowseRegistryListener extends DefaultRegistryListener {

        @Override
        public void deviceAdded(Registry registry, final Device device) {
            super.deviceAdded(registry, device);

            Logger.debug("BrowseRegistryListener deviceAdded:" + device.getType().getType());
            // Only renderer devices are kept, and a device already in the list is not added twice,
            // yet listeners are notified on every add, including filtered ones.
            if (!mDeviceList.contains(device) && "MediaRenderer".equals(device.getType().getType())) {
                mDeviceList.add(device);
            }
            onDeviceChanged();
        }

        @Override
        public void deviceRemoved(Registry registry, Device device) {
            super.deviceRemoved(registry, device);
            // Removes whatever device the registry drops, renderer or not; the call does nothing
            // if the device was never listed.
            mDeviceList.remove(device);
            onDeviceChanged();
        }
    }

    /**
     * Holder class: the instance is created when getInst first touches it, and JVM class
     * initialisation makes that creation happen only once.
     */
    static class InstanceHolder {
        public static final DlanManager instance = new DlanManager();
    }
}
