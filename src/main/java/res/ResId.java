package res;

import com.finger_playing.tvprojector.R;

/** View ids under the names the shared screens use. */
public final class ResId {
    public static final int toolbar = R.id.toolbar;
    public static final int back = R.id.back;
    public static final int close = R.id.close;
    public static final int refresh = R.id.refresh;
    public static final int web_view = R.id.web_view;
    public static final int message = R.id.message;
    public static final int cancel = R.id.cancel;
    public static final int confirm = R.id.confirm;
}
