/*
 * Shows the disclaimer layout. Its two links open the agreement and privacy pages in
 * H5WebviewActivity, and its two buttons only forward to the listener. Whether the user agreed is
 * read and written through the static helpers on the user_config preferences. Clicking agree
 * stores nothing by itself, so the listener must call setAgreed.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.finger_playing.tvprojector.R;
import com.privevia.assemble.base.H5WebviewActivity;

import app.util.PreferenceHelper;

/** First-start dialog with the agreement and privacy links; the answer is kept in preferences. */
public class DisclaimerDialog extends Dialog {
    private static final String PREF_NAME = "user_config";
    private static final String KEY_AGREED = "disclaimer_agreed";

    private final String disagreeText;
    private final String agreementUrl;
    private final String privacyUrl;
    private final DisclaimerListener listener;

    public DisclaimerDialog(Context context, String disagreeText, String agreementUrl, String privacyUrl,
                            DisclaimerListener listener) {
        super(context, R.style.dialog);
        this.disagreeText = disagreeText;
        this.agreementUrl = agreementUrl;
        this.privacyUrl = privacyUrl;
        this.listener = listener;
    }

    /**
     * Returns false until setAgreed(true) has been called.
     */
    public static boolean isAgreed() {
        return PreferenceHelper.getBooleanPref(PREF_NAME, KEY_AGREED, false);
    }

    public static void setAgreed(boolean agreed) {
        PreferenceHelper.putBooleanPref(PREF_NAME, KEY_AGREED, agreed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_disclaimer);
        findViewById(R.id.tv_agreement).setOnClickListener(v -> H5WebviewActivity.start(getContext(), agreementUrl));
        findViewById(R.id.tv_privacy).setOnClickListener(v -> H5WebviewActivity.start(getContext(), privacyUrl));
        Button disagree = findViewById(R.id.btn_disagree);
        // The disagree label comes from the caller, while the agree label stays as the layout sets
        // it.
        disagree.setText(disagreeText);
        // The listener is called without a null check, and the dialog is not dismissed here; the
        // listener must handle both.
        disagree.setOnClickListener(v -> listener.onDisagree());
        findViewById(R.id.btn_agree).setOnClickListener(v -> listener.onAgree());
    }

    public interface DisclaimerListener {
        void onDisagree();

        void onAgree();
    }
}
