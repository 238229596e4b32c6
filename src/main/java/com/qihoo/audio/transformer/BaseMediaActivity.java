/*
 * Base for screens that need storage read access before loading media. A subclass calls
 * checkStoragePermission: if access is already granted, loadData runs at once; if not, access is
 * requested. The answer arrives in onRequestPermissionsResult, which runs onPermissionGranted then
 * loadData, or onPermissionDenied. onResume checks again on every resume after the first, so
 * coming back from openAppSettings applies the new state.
 */
package com.qihoo.audio.transformer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qihoo360.crazyidiom.base.activity.BaseActivity;

public abstract class BaseMediaActivity extends BaseActivity {

    /**
     * Skips the first onResume, so only the subclass's own checkStoragePermission call starts the
     * first load.
     */
    private boolean firstResume = true;

    public abstract void onPermissionGranted(); // 权限已授予
    public abstract void onPermissionDenied();  // 权限被拒绝
    public abstract void loadData();

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermission() {
        if (!hasStoragePermission()) {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    4165);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4165) {
            // Only request code 4165 is handled, and an empty result counts as a denial.
            if (!(grantResults.length == 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted();
                loadData();
            } else {
                onPermissionDenied();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            // While access is held, every later resume calls loadData again, so loadData may run
            // many times.
            if (hasStoragePermission()) {
                onPermissionGranted();
                loadData();
            } else {
                onPermissionDenied();
            }
        }
    }

    public final void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName())
        );
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public final void checkStoragePermission() {
        if (hasStoragePermission()) {
            loadData();
        } else {
            requestStoragePermission();
        }
    }
}
