// Stand-in for the user-center SDK's sign-in listener.
package com.usercenter.common.i;

import com.usercenter.common.model.User;

public interface LoginCallBack {
    void onUserDataChanged(User user);
}
