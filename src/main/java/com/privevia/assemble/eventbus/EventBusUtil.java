package com.privevia.assemble.eventbus;

import org.greenrobot.eventbus.EventBus;

/** Posts app events on the default event bus. */
public class EventBusUtil {
    public static void send(BasicEvent event) {
        EventBus.getDefault().post(event);
    }
}
