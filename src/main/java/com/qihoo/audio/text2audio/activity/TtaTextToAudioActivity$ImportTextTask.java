/*
 * Does its file work on the calling thread, reading the whole file into memory and decoding it,
 * then switches to the main thread for the toast or the editor change. A read failure ends in a
 * toast, with nothing appended.
 */
package com.qihoo.audio.text2audio.activity;

import norratra.ThreadUtils;
import norratra.ToastUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads an imported text file (UTF-8, else GBK) and appends its text to the editor on the main
 * thread; text past the word limit is refused with a toast.
 */
public class TtaTextToAudioActivity$ImportTextTask implements Runnable {
    private final TtaTextToAudioActivity activity;
    private final String path;

    public TtaTextToAudioActivity$ImportTextTask(TtaTextToAudioActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        String text;
        try {
            byte[] bytes = Files.readAllBytes(new File(path).toPath());
            // Strict UTF-8 first: REPORT makes a malformed sequence throw instead of becoming a
            // replacement char, which is what lets GBK be tried for such bytes.
            try {
                text = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                        .decode(ByteBuffer.wrap(bytes)).toString();
            } catch (CharacterCodingException e) {
                // This decode does not throw on bad bytes; they become replacement characters.
                text = new String(bytes, Charset.forName("GBK"));
            }
        } catch (Exception e) {
            ThreadUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(activity.getApplicationContext(), "文件读取失败~");
                }
            });
            return;
        }
        final String content = text;
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                // false from appendText means the text was not added, and the toast reports the
                // word limit.
                if (!activity.editText.appendText(content)) {
                    ToastUtils.show(activity.getApplicationContext(), "转换的字数不能超过5万字~");
                }
            }
        });
    }
}
