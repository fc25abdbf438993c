/*
 * Shows a non-cancelable agreement dialog whose message text gets clickable links over the app's
 * user agreement and privacy policy titles. The constructor stores the text and the app name.
 * onCreate inflates the layout, binds the views, wires both buttons and then styles the text. Each
 * button first dismisses the dialog, then notifies the optional listener and records a tracking
 * event. Tapping a link opens its URL through an ARouter route to an in-app web page.
 */
package app.agreement;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorromex.baselib.R;

import app.base.stats.EventTracker;
import app.base.utils.ColorUtils;
import com.alibaba.android.arouter.launcher.ARouter;

//用户协议对话框
public class UserAgreementDialog extends Dialog {
    public Button confirmButton;
    public TextView cancelButton;
    public TextView messageView;
    /**
     * Optional; both click handlers skip it when null, so the dialog works without one.
     */
    public AgreementListener listener;
    /**
     * Placed inside the book-title brackets to build the two link titles that applyLinks searches
     * for in content.
     */
    public String appName;

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c);
        fillWindow();

        confirmButton = findViewById(R.id.b);
        cancelButton = findViewById(R.id.n);
        TextView titleView = findViewById(R.id.r);
        messageView = findViewById(R.id.o);

        // Back presses and outside taps cannot close the dialog, so the user closes it with one of
        // the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();

                if (listener != null) {
                    listener.onCancel();
                }

                EventTracker.track("agreement_cancel");
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();

                if (listener != null) {
                    listener.onConfirm();
                }

                EventTracker.track("agreement_confirm");
            }
        });

        // Must run after messageView is bound above, because applyLinks writes the styled text
        // into it.
        applyLinks();
    }

    /**
     * Raw message text; when it is null, applyLinks returns early and messageView keeps whatever
     * the layout gave it.
     */
    public String content;

    public UserAgreementDialog(@NonNull Activity activity, String text, String appname) {
        super(activity, R.style.a);
        this.content = text;
        this.appName = appname;

        initDialog(activity);
    }

    public final void initDialog(Activity activity) {
    }

    public final void fillWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * Finds only the first occurrence of each title with indexOf and spans exactly its characters.
     * For example, appName "Demo" gives "《Demo用户协议》", which is 8 chars, so a title at index 4 is
     * linked over 4 to 12. Later repeats stay plain, and any exception is printed with the text
     * left unset.
     */
    public final void applyLinks(){
        if (content == null) {
            return;
        }

        try {
            SpannableStringBuilder spannable = new SpannableStringBuilder(content);
            String userAgreementTitle = "《" + appName + "用户协议》";
            int index = content.indexOf(userAgreementTitle);
            int end = index + userAgreementTitle.length();
            // A text without a title keeps that link out and still shows.
            if (index >= 0) {
                spannable.setSpan(new LinkSpan("http://www.agreement.example/user/app"), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            String privacyPolicyTitle = "《" + appName + "隐私政策》";
            index = content.indexOf(privacyPolicyTitle);
            end = index + privacyPolicyTitle.length();
            if (index >= 0) {
                spannable.setSpan(new LinkSpan("http://www.agreement.example/privacy/app"), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // LinkMovementMethod is what routes taps on the spans to LinkSpan.onClick; without it
            // the links render but do nothing when tapped.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            messageView.setText(spannable);
        } catch (Exception e) {
        e.printStackTrace();
        }
    }

    /**
     * Clickable span that, on tap, navigates to the /base/h5 route with its url as the "url"
     * extra, skipping empty urls, and draws its text in a resource color.
     */
    public class LinkSpan extends ClickableSpan {

        public String url;
        public LinkSpan(String link) {
            url = link;
        }

        @Override
        public void onClick(View widget) {
            if (!TextUtils.isEmpty(url)) {
                ARouter.getInstance().build("/base/h5").withString("url", url).navigation();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the color is set. The parent updateDrawState is not called, so this span adds
            // no underline.
            if (ds != null) {
                ds.setColor(ColorUtils.getColor(R.color.b));
            }
        }
    }

    public interface AgreementListener {
        void onConfirm();
        void onCancel();
    }
}
