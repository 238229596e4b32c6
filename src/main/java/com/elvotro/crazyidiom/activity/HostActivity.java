/*
 * A launch activity that reports page and splash events, then shows a privacy dialog or goes
 * straight to the launcher's main screen.
 */
package com.elvotro.crazyidiom.activity;

import android.os.Bundle;

import norratra.LaunchManager;
import norratra.StatsReporter;
import norratra.PrefStore;
import norratra.Logger;
import norratra.PrivacyDialog;
import norratra.LayoutIds2;

import com.qihoo360.crazyidiom.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HostActivity extends BaseActivity {
    private static final String TAG = "HostActivity";
    private final List<String> permissionList = new ArrayList();
    String[] permissions = {"android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Reports both agree events and notifies LaunchManager before leaving; it runs only from the
     * dialog's agree listener.
     */
    private void agreePrivacy() {
        if (Logger.isEnabled()) {
            Logger.log(TAG, "agreePrivacy: []");
        }
        StatsReporter.reportEvent("click", "agree");
        StatsReporter.reportDialogEvent("click", "yes");
        LaunchManager.getInstance().onPrivacyAgreed();
        enterMainScreen();
    }

    private void showPrivacyDialog() {
        Logger.log(TAG, "showPrivacyDialog: 展示隐私弹窗");
        PrivacyDialog pa = new PrivacyDialog(this);
        pa.setOnAgreeListener(() -> agreePrivacy());
        pa.show();
    }

    /**
     * With no launcher registered, the activity neither launches anything nor finishes, so it
     * stays on the host layout.
     */
    private void enterMainScreen() {
        if (LaunchManager.getInstance().getLauncher() == null) {
            return;
        }
        LaunchManager.getInstance().getLauncher().launch(this);
        // Finishes before overriding the transition, so the given animations apply to this exit.
        finish();
        overridePendingTransition(17432576, 17432577);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StatsReporter.reportPageEvent(getPageId() + "_onCreate");
        StatsReporter.reportEvent("show", "splash");
        // Translucent status bar.
        getWindow().addFlags(67108864);
        setContentView(LayoutIds2.activity_host);
        // The preference defaults to true, so the dialog shows whenever the key is absent; any
        // other stored value goes straight to the main screen.
        if (((Boolean) PrefStore.get("s_p_k_is_first_check_privacy_dialog_show", true)).booleanValue()) {
            showPrivacyDialog();
        } else {
            enterMainScreen();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
