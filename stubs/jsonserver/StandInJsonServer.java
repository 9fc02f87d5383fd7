/*
 * Stand-in for the app's JSON data host (the code names only placeholder hosts), for runs and
 * tests on this machine. It serves what it is given by path, or the files of a folder (images too). Point the
 * app at it with the setting app.http.host=http://127.0.0.1:<port>.
 * Run: java jsonserver.StandInJsonServer <folder> <port>
 */
package jsonserver;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInJsonServer extends NanoHTTPD {
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    private final File folder;

    public StandInJsonServer(File folder, int port) throws Exception {
        super("127.0.0.1", port);
        this.folder = folder;
        start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
    }

    public String address() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    public void put(String path, String json) {
        bodies.put(path, json);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String path = session.getUri();
        String body = bodies.get(path);
        if (body != null) return newFixedLengthResponse(Response.Status.OK, "application/json", body);
        File file = folder == null ? null : new File(folder, path);
        try {
            if (file != null && file.isFile()) {
                byte[] bytes = Files.readAllBytes(file.toPath());
                String type = path.endsWith(".json") ? "application/json" : "application/octet-stream";
                return newFixedLengthResponse(Response.Status.OK, type, new java.io.ByteArrayInputStream(bytes), bytes.length);
            }
        } catch (Exception e) {
            // unreadable: not found
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
    }

    public static void main(String[] args) throws Exception {
        StandInJsonServer server = new StandInJsonServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("JSON stand-in at " + server.address());
        Thread.currentThread().join();
    }
}
