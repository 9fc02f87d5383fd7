package events;

/** The preview pager shows another page: its index, the page count, and whether it is the preview. */
public class PageChangeEvent {
    private final int position;
    private final int total;

    public PageChangeEvent(int position, int total, boolean preview) {
        this.position = position;
        this.total = total;
    }

    public int getPosition() {
        return position;
    }

    public int getTotal() {
        return total;
    }
}
