// Stand-in for the user-center SDK's answer without data.
package com.usercenter.common.model;

public class Message extends BaseNetData {
}
