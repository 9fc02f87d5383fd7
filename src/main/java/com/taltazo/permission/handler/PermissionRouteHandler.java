package com.taltazo.permission.handler;

/** Whether the user has really started setting permissions in this visit of the screen. */
public class PermissionRouteHandler {
    private static final PermissionRouteHandler INSTANCE = new PermissionRouteHandler();
    private boolean realStart;

    public static PermissionRouteHandler getInstance() {
        return INSTANCE;
    }

    public void reset() {
        realStart = false;
    }

    public void markStarted() {
        realStart = true;
    }

    public boolean isRealStartPermission() {
        return realStart;
    }
}
