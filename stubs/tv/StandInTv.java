/*
 * Stand-in for a DLNA TV (a media renderer), for runs and tests on this machine. It answers SSDP
 * searches on its own UDP port, serves its description and the two service descriptions over
 * HTTP, takes the AVTransport actions SetAVTransportURI, Play, Pause and Stop and the
 * RenderingControl actions GetVolume and SetVolume, keeps that state and prints each action.
 * Run: java tv.StandInTv <name> <ssdp port>   (it listens on 127.0.0.1)
 */
package tv;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInTv extends NanoHTTPD {
    private static final String AVT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final String RC = "urn:schemas-upnp-org:service:RenderingControl:1";
    public final String name;
    private final String udn;
    private final DatagramSocket ssdp;
    private final List<String> actions = Collections.synchronizedList(new ArrayList<>());
    public volatile String uri = "";
    public volatile String state = "NO_MEDIA_PRESENT";
    public volatile int volume = 50;

    public StandInTv(String name, int ssdpPort) throws IOException {
        super("127.0.0.1", 0);
        this.name = name;
        this.udn = "uuid:standin-" + name.hashCode();
        start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        ssdp = new DatagramSocket(new InetSocketAddress("127.0.0.1", ssdpPort));
        Thread listener = new Thread(this::answerSearches, "tv-ssdp");
        listener.setDaemon(true);
        listener.start();
    }

    public List<String> actions() {
        return actions;
    }

    private String location() {
        return "http://127.0.0.1:" + getListeningPort() + "/description.xml";
    }

    private void answerSearches() {
        byte[] buffer = new byte[2048];
        while (!ssdp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                ssdp.receive(packet);
                String message = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                // Every M-SEARCH gets a root device reply, whatever its ST, and without the random
                // MX delay a UPnP device keeps before answering.
                if (!message.startsWith("M-SEARCH")) continue;
                send("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nST: upnp:rootdevice\r\nUSN: " + udn
                        + "::upnp:rootdevice\r\nLOCATION: " + location() + "\r\n\r\n", packet.getSocketAddress());
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Sends an alive or a byebye notice to the given address. */
    public void notice(boolean alive, String host, int port) throws IOException {
        send("NOTIFY * HTTP/1.1\r\nHOST: " + host + ":" + port + "\r\nNT: upnp:rootdevice\r\nNTS: ssdp:"
                + (alive ? "alive" : "byebye") + "\r\nUSN: " + udn + "::upnp:rootdevice\r\nLOCATION: "
                + location() + "\r\n\r\n", new InetSocketAddress(host, port));
    }

    private void send(String message, java.net.SocketAddress to) throws IOException {
        byte[] data = message.getBytes(StandardCharsets.UTF_8);
        ssdp.send(new DatagramPacket(data, data.length, to));
    }

    public void shutdown() {
        ssdp.close();
        stop();
    }

    @Override
    public Response serve(IHTTPSession session) {
        String path = session.getUri();
        if (path.equals("/description.xml")) {
            return xml("<root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                    + "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>"
                    + "<friendlyName>" + name + "</friendlyName><UDN>" + udn + "</UDN><serviceList>"
                    + service(AVT, "urn:upnp-org:serviceId:AVTransport", "avt")
                    + service(RC, "urn:upnp-org:serviceId:RenderingControl", "rc")
                    + "</serviceList></device></root>");
        }
        if (path.equals("/avt.xml")) return xml(scpd("SetAVTransportURI", "Play", "Pause", "Stop"));
        if (path.equals("/rc.xml")) return xml(scpd("GetVolume", "SetVolume"));
        if (path.startsWith("/control/")) return control(session);
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
    }

    private static String service(String type, String id, String name) {
        return "<service><serviceType>" + type + "</serviceType><serviceId>" + id + "</serviceId><SCPDURL>/"
                + name + ".xml</SCPDURL><controlURL>/control/" + name + "</controlURL></service>";
    }

    /**
     * Only action names are listed, while a real service description also gives each action's
     * arguments and a state variable table.
     */
    private static String scpd(String... names) {
        StringBuilder sb = new StringBuilder("<scpd xmlns=\"urn:schemas-upnp-org:service-1-0\"><actionList>");
        for (String n : names) sb.append("<action><name>").append(n).append("</name></action>");
        return sb.append("</actionList></scpd>").toString();
    }

    private Response control(IHTTPSession session) {
        Map<String, String> files = new HashMap<>();
        try {
            session.parseBody(files);
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", e.toString());
        }
        String body = files.getOrDefault("postData", "");
        String header = session.getHeaders().getOrDefault("soapaction", "").replace("\"", "");
        String serviceType = header.substring(0, header.indexOf('#'));
        String action = header.substring(header.indexOf('#') + 1);
        Map<String, String> args = new HashMap<>();
        Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(body);
        while (m.find()) args.put(m.group(1), m.group(2).replace("&amp;", "&"));
        String out = "";
        // Any transition is taken, such as Play with no URI set, where a real renderer answers
        // with a transition error.
        switch (action) {
            case "SetAVTransportURI": uri = args.getOrDefault("CurrentURI", ""); state = "STOPPED"; break;
            case "Play": state = "PLAYING"; break;
            case "Pause": state = "PAUSED_PLAYBACK"; break;
            case "Stop": state = "STOPPED"; break;
            case "GetVolume": out = "<CurrentVolume>" + volume + "</CurrentVolume>"; break;
            // DesiredVolume is stored as sent, with no check against an allowed range, and
            // InstanceID and Channel are ignored.
            case "SetVolume": volume = Integer.parseInt(args.get("DesiredVolume")); break;
            // An unknown action gets a plain text 500, not the SOAP fault with UPnP error 401 that
            // a real device returns.
            default:
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/xml", "unknown action");
        }
        String line = action + (action.equals("SetAVTransportURI") ? " " + uri : "")
                + (action.equals("SetVolume") ? " " + volume : "");
        actions.add(line);
        System.out.println("[" + name + "] " + line);
        return xml("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:" + action
                + "Response xmlns:u=\"" + serviceType + "\">" + out + "</u:" + action + "Response></s:Body></s:Envelope>");
    }

    private Response xml(String text) {
        return newFixedLengthResponse(Response.Status.OK, "text/xml; charset=\"utf-8\"", text);
    }

    public static void main(String[] args) throws Exception {
        StandInTv tv = new StandInTv(args.length > 0 ? args[0] : "客厅电视", args.length > 1 ? Integer.parseInt(args[1]) : 1900);
        System.out.println("stand-in TV " + tv.name + " at " + tv.location());
        Thread.currentThread().join();
    }
}
