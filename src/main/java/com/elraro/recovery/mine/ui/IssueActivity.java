/*
 * Shows a fixed help page of frequently asked questions. onCreate inflates ActivityIssueBinding,
 * sets its root as the content view, and then fills issueText with the text. The public binding
 * field and its getter and setter hold null until onCreate has run.
 */
package com.elraro.recovery.mine.ui;

import android.os.Bundle;

import com.elraro.recovery.mine.databinding.ActivityIssueBinding;
import com.qihoo360.crazyidiom.base.activity.BaseImmersiveActivity;

public final class IssueActivity extends BaseImmersiveActivity {

    public ActivityIssueBinding binding;

    private void populateIssueText() {
        // Each numbered question has a tab after its number, and answer points begin with a dash
        // on their own line. The six questions cover transcription accuracy, the recorder,
        // importing chat audio, using the app on a new phone, import failures and recognition
        // failures.
        binding.issueText.setText("1.\t录音转文字如何提高准确率？\n" +
                "提高录音转文字转化率需要注意一下几点：\n" +
                "—录音文件音质尽量高一些，能听清楚音频内容（人工听不清楚的内容，机器识别更会有出入）\n" +
                "—录制录音时，尽可能靠近手机麦克风，说话声音尽量大一点，这样收音效果更好，识别率也会更高\n" +
                "—普通话，英语发音尽量标准，发音越标准，准确率越高\n" +
                "2.\t录音机功能有什么用？\n" +
                "录音机可以方便录制需要转换文件的语音，录制完成保存成功后，到文件库页面点击转成文字即可导出文件。\n" +
                "除此之外，录制的音频文件还能进行裁剪，拼接等编辑操作，随意修改音频。\n" +
                "3.\t聊天软件中的音频文件如何导入？\n" +
                "在微信或QQ等聊天窗口中点击音频文件，选择其他应用打开，在弹出的选择框中选择“录音转文字专家”导入成功即可成功转换\n" +
                "4.\t更换手机后是否需要重新缴费开通？\n" +
                "不需要，在新手机上登录原来的账号即可开通使用\n" +
                "5.\t导入音频识别失败？\n" +
                "可能的原因：\n" +
                "—音频文件过大，导致上传失败，可先裁剪音频后再逐个上传识别\n" +
                "—导入的音频文件丢失或损坏，可以先试试能不能正常播放，建议重新导入一次原音频再尝试转文字。\n" +
                "6.\t识别失败怎么办？\n" +
                "建议用户在较优的环境下进行操作识别，增强识别体验。");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The single-argument inflate creates the layout with no parent, and setContentView then
        // attaches it.
        binding = ActivityIssueBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // This must follow the assignment of binding, because populateIssueText dereferences
        // binding and would throw if it were still null.
        populateIssueText();
    }

    public final ActivityIssueBinding getBinding() {
        return binding;
    }

    public final void setBinding(ActivityIssueBinding binding) {
        this.binding = binding;
    }
}
