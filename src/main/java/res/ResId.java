/*
 * Mirrors the app's generated R.id values as constants in package res, so code here can find views
 * through ResId instead of naming the generated class itself.
 */
package res;

import com.finger_playing.tvprojector.R;

/** View ids under the names the shared screens use. */
public final class ResId {
    /**
     * Each value is the R.id field of the same spelling; findViewById with one of them returns
     * null when the inflated layout has no view with that id.
     */
    public static final int toolbar = R.id.toolbar;
    public static final int back = R.id.back;
    public static final int close = R.id.close;
    public static final int refresh = R.id.refresh;
    public static final int web_view = R.id.web_view;
    public static final int message = R.id.message;
    public static final int cancel = R.id.cancel;
    public static final int confirm = R.id.confirm;
    /**
     * camelCase and snake_case names follow the XML ids one to one, so renaming an id in a layout
     * breaks the matching right-hand side at compile time.
     */
    public static final int closeView = R.id.closeView;
    public static final int titleText = R.id.titleText;
    public static final int dontShowCheck = R.id.dontShowCheck;
    public static final int descText = R.id.descText;
    public static final int openButton = R.id.openButton;
    public static final int guide_root = R.id.guide_root;
    public static final int lottie_view = R.id.lottie_view;
    public static final int btn_guide = R.id.btn_guide;
    public static final int tv_guide_description = R.id.tv_guide_description;
    public static final int iv_app_icon = R.id.iv_app_icon;
    public static final int tv_app_name = R.id.tv_app_name;
    public static final int tv_clear_expired = R.id.tv_clear_expired;
    public static final int rl_header = R.id.rl_header;
    public static final int iv_sort = R.id.iv_sort;
    public static final int iv_back = R.id.iv_back;
    public static final int rv_upcoming = R.id.rv_upcoming;
    public static final int rv_expired = R.id.rv_expired;
    public static final int fab_add = R.id.fab_add;
    public static final int spinner_sort = R.id.spinner_sort;
    /**
     * btn_sure/btn_cancel and confirm/cancel are separate resources; code must use whichever pair
     * the inflated layout declares.
     */
    public static final int btn_sure = R.id.btn_sure;
    public static final int btn_cancel = R.id.btn_cancel;
    public static final int confirmButton = R.id.confirmButton;
    public static final int contactCheck = R.id.contactCheck;
    public static final int contactCount = R.id.contactCount;
    public static final int contactName = R.id.contactName;
    public static final int contactNumber = R.id.contactNumber;
    public static final int fastScrollerHint = R.id.fastScrollerHint;
    public static final int hint_item_text = R.id.hint_item_text;
    public static final int hint_list = R.id.hint_list;
    public static final int hint_text = R.id.hint_text;
    public static final int letterText = R.id.letterText;
    public static final int recyclerView = R.id.recyclerView;
    public static final int searchEdit = R.id.searchEdit;
    public static final int selectAllCheckbox = R.id.selectAllCheckbox;
    public static final int selectAllText = R.id.selectAllText;
    public static final int slideBar = R.id.slideBar;
    public static final int title = R.id.title;
}
