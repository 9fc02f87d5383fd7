package device;

/** A renderer found on the network, as the screens show it. Equal when it is the same device. */
public class DeviceInfo {
    private final upnpcore.Device device;

    public DeviceInfo(upnpcore.Device device) {
        this.device = device;
    }

    public String getName() {
        return device.getFriendlyName();
    }

    public upnpcore.Device getDevice() {
        return device;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceInfo && ((DeviceInfo) o).device.getUDN().equals(device.getUDN());
    }

    @Override
    public int hashCode() {
        return device.getUDN().hashCode();
    }
}
