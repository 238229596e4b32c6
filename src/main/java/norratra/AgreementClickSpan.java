package norratra;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.elraro.common.webview.WebViewActivity;

/**
 * Link in the privacy dialog's agreement text: opens the user agreement ("user_agreement") or the
 * privacy policy (any other type) in WebViewActivity, as the me page does.
 */
public class AgreementClickSpan extends ClickableSpan {
    private final String type;
    private final Activity activity;

    public AgreementClickSpan(String type, Activity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        String url = "user_agreement".equals(type) ? DeviceUtils.getUserAgreementUrl() : DeviceUtils.getPrivacyPolicyUrl();
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(WebViewActivity.getTitleKey(), "");
        intent.putExtra(WebViewActivity.getUrlKey(), url);
        activity.startActivity(intent);
    }
}
