// Stand-in for the user-center SDK's result listener of a sign-in or binding request.
package com.usercenter.common.i;

public interface SignCallBack {
    void success();

    void fail();
}
