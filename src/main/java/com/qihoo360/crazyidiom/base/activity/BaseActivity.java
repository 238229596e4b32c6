package com.qihoo360.crazyidiom.base.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities. The page id names the page in the page events subclasses report.
 */
public class BaseActivity extends AppCompatActivity {

    protected String getPageId() {
        return getClass().getSimpleName();
    }
}
