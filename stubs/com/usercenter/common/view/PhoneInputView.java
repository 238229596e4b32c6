// Stand-in for the user-center SDK's phone number field.
package com.usercenter.common.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

public class PhoneInputView extends FrameLayout {
    private final EditText input;

    public PhoneInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        input.setHint("请输入手机号");
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return input.getText().toString().trim();
    }
}
