/*
 * Replacement for the UPnP library's control point (not served by any registry). It listens for
 * notices once started and sends SSDP searches. Devices come from search answers and from
 * alive notices, each read from its description; byebye notices remove them.
 * Settings (system properties): upnp.ssdp.search, the address:port list searched (default the
 * SSDP group 239.255.255.250:1900), and upnp.ssdp.listen, the port where notices are heard.
 */
package upnpcore;

import android.util.Log;

import app.ssdp.RootDeviceMatcher;
import app.ssdp.SsdpMessages;
import app.ssdp.SsdpStrings;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * start must run before search, because search sends from the socket that start opens, and that
 * socket's listener thread also hears the search answers. handle upper-cases header names, ignores
 * other control points' M-SEARCH, drops a byebye device by UDN, and hands a root-device answer or
 * alive notice that has a LOCATION to the one-thread fetcher. The fetcher checks the UDN again,
 * since two messages for one device can both pass the first check before describe finishes. Only
 * then is the device stored and listeners told. A failed description is logged and leaves the
 * device unknown, so a later message retries it.
 */
public class ControlPoint {
    private static final String TAG = "ControlPoint";
    private final List<DeviceChangeListener> listeners = new ArrayList<>();
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final ExecutorService fetcher = Executors.newSingleThreadExecutor();
    private DatagramSocket searchSocket;

    public void addDeviceChangeListener(DeviceChangeListener listener) {
        listeners.add(listener);
    }

    public void start() throws Exception {
        searchSocket = new DatagramSocket();
        listen(searchSocket);
        try {
            MulticastSocket notifySocket = new MulticastSocket(Integer.getInteger("upnp.ssdp.listen", 1900));
            InetSocketAddress first = targets().get(0);
            if (first.getAddress().isMulticastAddress()) {
                notifySocket.joinGroup(first.getAddress());
            }
            listen(notifySocket);
        } catch (Exception e) {
            Log.e(TAG, "notices not heard: " + e);
        }
    }

    public void search() throws Exception {
        for (InetSocketAddress target : targets()) {
            String search = "M-SEARCH * HTTP/1.1\r\nHOST: " + target.getHostString() + ":" + target.getPort()
                    + "\r\nMAN: \"ssdp:discover\"\r\nMX: 2\r\nST: upnp:rootdevice\r\n\r\n";
            byte[] data = search.getBytes(StandardCharsets.UTF_8);
            searchSocket.send(new DatagramPacket(data, data.length, target));
        }
    }

    private static List<InetSocketAddress> targets() {
        List<InetSocketAddress> list = new ArrayList<>();
        for (String part : System.getProperty("upnp.ssdp.search", "239.255.255.250:1900").split(",")) {
            String[] hostPort = part.trim().split(":");
            list.add(new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1])));
        }
        return list;
    }

    private void listen(DatagramSocket socket) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[4096];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    handle(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    Log.e(TAG, "ssdp: " + e);
                }
            }
        }, "ssdp-listen");
        thread.setDaemon(true);
        thread.start();
    }

    /** Handles one SSDP message: a search answer, an alive notice or a byebye notice. */
    void handle(String message) {
        Map<String, String> headers = new HashMap<>();
        String[] lines = message.split("\r\n");
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                headers.put(lines[i].substring(0, colon).trim().toUpperCase(Locale.ROOT),
                        lines[i].substring(colon + 1).trim());
            }
        }
        if (lines[0].startsWith("M-SEARCH")) {
            return;
        }
        String udn = SsdpStrings.stripUsnSuffix(headers.get("USN"));
        if (SsdpMessages.isByeBye(headers.get("NTS"))) {
            Device gone = devices.remove(udn);
            if (gone != null) {
                for (DeviceChangeListener listener : listeners) listener.deviceRemoved(gone);
            }
            return;
        }
        boolean notice = lines[0].startsWith("NOTIFY");
        if (notice && !SsdpMessages.isAlive(headers.get("NTS"))) {
            return;
        }
        boolean root = notice ? SsdpStrings.endsWithRootDevice(headers.get("NT"))
                : RootDeviceMatcher.isRootDevice(headers.get("ST"));
        String location = headers.get("LOCATION");
        if (!root || location == null || udn.isEmpty() || devices.containsKey(udn)) {
            return;
        }
        fetcher.execute(() -> {
            if (devices.containsKey(udn)) return;
            try {
                Device device = describe(location);
                devices.put(udn, device);
                for (DeviceChangeListener listener : listeners) listener.deviceAdded(device);
            } catch (Exception e) {
                Log.e(TAG, "description " + location + ": " + e);
            }
        });
    }

    /** Reads a device description and the action list of each of its services. */
    static Device describe(String location) throws Exception {
        Element root = parse(new URL(location).openStream());
        URL base = new URL(location);
        String urlBase = text(root, "URLBase");
        if (!urlBase.isEmpty()) base = new URL(urlBase);
        Element device = (Element) root.getElementsByTagNameNS("*", "device").item(0);
        Device result = new Device(text(device, "friendlyName"), text(device, "UDN"), location);
        result.deviceType = text(device, "deviceType");
        NodeList services = device.getElementsByTagNameNS("*", "service");
        for (int i = 0; i < services.getLength(); i++) {
            Element s = (Element) services.item(i);
            Service service = new Service(text(s, "serviceType"), text(s, "serviceId"),
                    new URL(base, text(s, "controlURL")).toString());
            try {
                Element scpd = parse(new URL(base, text(s, "SCPDURL")).openStream());
                NodeList actions = scpd.getElementsByTagNameNS("*", "action");
                for (int j = 0; j < actions.getLength(); j++) {
                    service.actions.add(text((Element) actions.item(j), "name"));
                }
            } catch (Exception e) {
                Log.e(TAG, "scpd of " + service.type + ": " + e);
            }
            result.services.add(service);
        }
        return result;
    }

    static Element parse(InputStream in) throws Exception {
        try (InputStream is = in) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(is).getDocumentElement();
        }
    }

    private static String text(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagNameNS("*", tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
