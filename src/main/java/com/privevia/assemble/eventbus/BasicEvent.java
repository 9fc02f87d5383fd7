package com.privevia.assemble.eventbus;

/** An app event, told apart by its type. */
public class BasicEvent {
    private final String type;

    public BasicEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
