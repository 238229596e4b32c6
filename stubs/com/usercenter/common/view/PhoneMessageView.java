// Stand-in for the user-center SDK's verification code field (paired with a phone number field).
package com.usercenter.common.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

public class PhoneMessageView extends FrameLayout {
    private final EditText input;
    private PhoneInputView phoneInputView;

    public PhoneMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint("请输入验证码");
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPhoneInputView(PhoneInputView phoneInputView) {
        this.phoneInputView = phoneInputView;
    }

    public String getText() {
        return input.getText().toString().trim();
    }
}
