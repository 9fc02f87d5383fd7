package events;

/** The preview pager was closed. */
public class ClearEvent {
}
