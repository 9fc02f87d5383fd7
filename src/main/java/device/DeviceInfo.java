package device;

/** A renderer found on the network, as the screens show it. Equal when it is the same device. */
public class DeviceInfo {
    private final a8.e_2 device;

    public DeviceInfo(a8.e_2 device) {
        this.device = device;
    }

    public String getName() {
        return device.y();
    }

    public a8.e_2 getDevice() {
        return device;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceInfo && ((DeviceInfo) o).device.V().equals(device.V());
    }

    @Override
    public int hashCode() {
        return device.V().hashCode();
    }
}
