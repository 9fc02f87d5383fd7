/*
 * Replacement for the UPnP library's action (not served by any registry): it takes in
 * arguments, posts the SOAP request and reads the out arguments.
 */
package upnpcore;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Collects in arguments in insertion order, escapes their values into a SOAP envelope and POSTs it
 * to the service's control URL. On HTTP 200 it copies each child element of the first
 * <name>Response element into the out map, keyed by local name. Any other status or any exception
 * gives false, and out values stay null until a post succeeds.
 */
public class Action {
    private final Service service;
    private final String name;
    private final Map<String, String> in = new LinkedHashMap<>();
    private final Map<String, String> out = new HashMap<>();

    Action(Service service, String name) {
        this.service = service;
        this.name = name;
    }

    public void setArgumentValue(String argument, String value) {
        in.put(argument, value);
    }

    public String getArgumentValue(String argument) {
        return out.get(argument);
    }

    public boolean postControlAction() {
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>");
        body.append("<u:").append(name).append(" xmlns:u=\"").append(service.type).append("\">");
        for (Map.Entry<String, String> arg : in.entrySet()) {
            body.append('<').append(arg.getKey()).append('>').append(ControlPoint.escape(arg.getValue()))
                    .append("</").append(arg.getKey()).append('>');
        }
        body.append("</u:").append(name).append("></s:Body></s:Envelope>");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(service.controlUrl).openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            conn.setRequestProperty("SOAPACTION", "\"" + service.type + "#" + name + "\"");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return false;
            }
            byte[] response;
            try (InputStream is = conn.getInputStream()) {
                response = is.readAllBytes();
            }
            Element root = ControlPoint.parse(new ByteArrayInputStream(response));
            NodeList found = root.getElementsByTagNameNS("*", name + "Response");
            if (found.getLength() > 0) {
                NodeList args = found.item(0).getChildNodes();
                for (int i = 0; i < args.getLength(); i++) {
                    Node arg = args.item(i);
                    if (arg.getNodeType() == Node.ELEMENT_NODE) {
                        out.put(arg.getLocalName() != null ? arg.getLocalName() : arg.getNodeName(),
                                arg.getTextContent());
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
