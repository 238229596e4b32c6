// Stand-in for the user-center SDK's provider of a third-party sign-in button (tagged e.g. "wx").
package com.usercenter.common.i;

import norratra.BottomView;

public interface ManagerCreator {
    String getTag();

    BottomView createBottomView();
}
