/*
 * Hosts the simultaneous translation screen by loading a layout and placing a new
 * SimultaneousTransFragment in its container.
 */
package com.qihoo.audio.transformer.simul;

import android.os.Bundle;

import norratra.LayoutIds;
import norratra.ViewIds;

import com.qihoo360.crazyidiom.base.activity.BaseActivity;

public final class SimultaneousTransActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.activitySimultaneousTrans);
        // This runs on every onCreate, recreation included, so any restored fragment is replaced
        // by a fresh one; allowing state loss avoids an exception if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(ViewIds.fragmentContainer, SimultaneousTransFragment.Companion.newInstance()).commitAllowingStateLoss();
    }
}
