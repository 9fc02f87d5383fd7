/*
 * A looping thread that sleeps for the device's refresh interval and then calls refresh, repeating
 * until isRunning turns false.
 */
package app.ssdp;

public class RefreshTask extends threads.LoopingThread {

    private upnp.Device device;

    public RefreshTask(upnp.Device device) {
        setDevice(device);
    }

    public upnp.Device getDevice() {
        return device;
    }

    public void setDevice(upnp.Device device) {
        this.device = device;
    }

    @Override
    public void run() {
        upnp.Device dev = getDevice();
        // The device and the interval are read once, so a later setDevice call has no effect on a
        // loop that is already running. An interrupt only cuts the sleep short, and refresh still
        // runs.
        long time = dev.getRefreshIntervalSeconds() * 1000L;
        while (isRunning()) {
            try {
                Thread.sleep(time);
            } catch (InterruptedException ex) {
            }
            dev.refresh();
        }
    }

}
