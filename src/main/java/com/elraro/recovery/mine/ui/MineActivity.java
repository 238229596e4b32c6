/*
 * Shows the activity_mine layout and places a MeFragment in its fragment container.
 */
package com.elraro.recovery.mine.ui;

import android.os.Bundle;

import norratra.MineLayouts;
import norratra.MineViewIds;

import com.qihoo360.crazyidiom.base.activity.BaseImmersiveActivity;

public final class MineActivity extends BaseImmersiveActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MineLayouts.activityMine);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(MineViewIds.fragmentContainer, new MeFragment())
                    .commitAllowingStateLoss();
        }
    }
}
