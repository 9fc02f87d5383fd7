/*
 * Runs an embedded Jetty server on port 9094 that exposes local audio, video and image files by
 * MediaStore id. The constructor only creates the server; run(), which is meant for a background
 * thread, mounts the three servlets under / and then starts it. Start and stop are synchronized
 * and skip the work when the server is already in, or entering, the target state.
 */
package com.jallavio.tvprojector.dlan.dms;

import app.util.ToastUtils;

import java.util.logging.Logger;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

public class JettyResourceServer implements Runnable {

    public static final int JETTY_SERVER_PORT = 9094;
    private static final Logger log = Logger.getLogger(JettyResourceServer.class.getName());
    private Server mServer;

    public JettyResourceServer() {
        mServer = new Server(JETTY_SERVER_PORT);
        // Caps how long a stop waits, in milliseconds.
        mServer.setStopTimeout(1000);
    }

    public synchronized void startIfNotRunning() {
        if (mServer.isStarted() || mServer.isStarting()) {
        } else {
            log.info("Starting JettyResourceServer");
            try {
                mServer.start();
            } catch (Exception ex) {
                log.severe("Couldn't start Jetty server: " + ex);
                // A start failure is reported only by log and toast; the caller keeps running with
                // no server.
                ToastUtils.showCenteredLongToast("端口被占用，请清理进程后重启app");
            }
        }
    }

    public synchronized void stopIfRunning() {
        if (mServer.isStopped() || mServer.isStopping()) {
        } else {
            log.info("Stopping JettyResourceServer");
            try {
                mServer.stop();
            } catch (Exception ex) {
                log.severe("Couldn't stop Jetty server: " + ex);
                // Unlike a start failure, a stop failure is rethrown to the caller.
                throw new RuntimeException(ex);
            }
        }
    }

    public String getServerState() {
        return mServer.getState();
    }

    @Override
    public void run() {
        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/");
        context.setInitParameter("org.eclipse.jetty.servlet.Default.gzip", "false");
        // The handler must be set before startIfNotRunning, because the servlets are mounted on
        // this context.
        mServer.setHandler(context);

        context.addServlet(AudioResourceServlet.class, "/audio/*");
        context.addServlet(VideoResourceServlet.class, "/video/*");
        context.addServlet(ImageResourceServlet.class, "/image/*");

        this.startIfNotRunning();
    }
}
