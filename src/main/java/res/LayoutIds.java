/*
 * Copies R.layout ids into constants. Some keep the resource name and some are renamed to camel
 * case, so a constant's name does not always match its file.
 */
package res;

import com.finger_playing.tvprojector.R;

/** Layouts under the names the shared screens use. */
public final class LayoutIds {
    public static final int activity_h5_webview = R.layout.activity_h5_webview;
    /**
     * Points to dialog_permission.
     */
    public static final int permissionDialog = R.layout.dialog_permission;
    public static final int activity_calendar = R.layout.activity_calendar;
    /**
     * The layout file is item_permission_open.
     */
    public static final int permissionItem = R.layout.item_permission_open;
    public static final int activity_base_guide = R.layout.activity_base_guide;
    public static final int activity_default_guide = R.layout.activity_default_guide;
    public static final int dialog_clear_expired = R.layout.dialog_clear_expired;
    /**
     * The renamed contact constants map to their snake_case files: activityContactSelect to
     * activity_contact_select, activityContactManager to activity_contact_manager,
     * contactLetterItem to contact_letter_item and contactItem to contact_item.
     */
    public static final int activityContactSelect = R.layout.activity_contact_select;
    public static final int activityContactManager = R.layout.activity_contact_manager;
    public static final int contactLetterItem = R.layout.contact_letter_item;
    public static final int contactItem = R.layout.contact_item;
    public static final int contact_fast_scroller_hint = R.layout.contact_fast_scroller_hint;
    public static final int contact_fast_scroller_hint_item = R.layout.contact_fast_scroller_hint_item;
}
