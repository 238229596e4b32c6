/*
 * Each public loader parses one JSON asset into a list of beans with fastjson, then walks each
 * group's data entries: speaker entries get their sample copied into the speaker folder,
 * background music and sound effect entries get their url rewritten in place. A copy is made once
 * and reused by later loads, since a non-empty target is left alone.
 */
package norratra;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.elraro.autils.alinui.model.TtaBgmSelectBean;
import com.elraro.autils.alinui.model.TtaSoundEffectBean;
import com.elraro.autils.alinui.model.TtaSpeakerBean;
import com.elraro.autils.alinui.model.TtaTemplateBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the lists of the text-to-speech pickers from the app's assets (tta/*.json). Sound files
 * named there by an asset path are copied into the app's files and handed on as file:// urls;
 * speaker samples are copied into the speaker folder.
 */
public final class TtaConfigLoader {
    private TtaConfigLoader() {
    }

    public static List<TtaSpeakerBean> loadSpeakers(Application app) {
        List<TtaSpeakerBean> speakers = parse(app, "tta/speakers.json", TtaSpeakerBean.class);
        File dir = TtaFileManager.INSTANCE.getSpeakerDir();
        for (TtaSpeakerBean bean : speakers) {
            // Groups without a data list are skipped, and an entry with a null or empty file name
            // copies nothing.
            if (bean.getData() == null) {
                continue;
            }
            for (TtaSpeakerBean.DataBean speaker : bean.getData()) {
                String name = speaker.getSpeakerFileName();
                if (name != null && name.length() != 0) {
                    // Asset and target share the name: an entry "a.mp3" is read from
                    // tta/speaker/a.mp3 and written to a.mp3 in the speaker folder.
                    copyAsset(app, "tta/speaker/" + name, new File(dir, name));
                }
            }
        }
        return speakers;
    }

    public static List<TtaTemplateBean> loadTemplates(Context context) {
        return parse(context, "tta/templates.json", TtaTemplateBean.class);
    }

    public static List<TtaBgmSelectBean> loadBgmList(Application app) {
        List<TtaBgmSelectBean> list = parse(app, "tta/bgm.json", TtaBgmSelectBean.class);
        for (TtaBgmSelectBean bean : list) {
            if (bean.getData() != null) {
                for (TtaBgmSelectBean.DataBean item : bean.getData()) {
                    // The bean is changed in place, so the returned list carries the local url.
                    item.setUrl(resolveUrl(app, item.getUrl()));
                }
            }
        }
        return list;
    }

    public static List<TtaSoundEffectBean> loadSoundEffectList(Application app) {
        List<TtaSoundEffectBean> list = parse(app, "tta/sound_effects.json", TtaSoundEffectBean.class);
        for (TtaSoundEffectBean bean : list) {
            if (bean.getData() != null) {
                for (TtaSoundEffectBean.DataBean item : bean.getData()) {
                    item.setUrl(resolveUrl(app, item.getUrl()));
                }
            }
        }
        return list;
    }

    /**
     * An empty list when the file is missing or unreadable.
     */
    private static <T> List<T> parse(Context context, String asset, Class<T> type) {
        try (InputStream in = context.getAssets().open(asset)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            List<T> list = JSON.parseArray(new String(out.toByteArray(), StandardCharsets.UTF_8), type);
            // A null parse result becomes an empty list, so callers can iterate without a null
            // check.
            return list != null ? list : new ArrayList<>();
        } catch (Exception e) {
            // Any failure, from opening, reading or parsing, gives the same empty list, so a
            // malformed file looks like a missing one.
            return new ArrayList<>();
        }
    }

    /**
     * A url without a scheme names an asset: it is copied to the same path under the app's files.
     */
    private static String resolveUrl(Context context, String url) {
        // Null, empty and any url containing "://" pass through as given; "bgm/a.mp3" instead
        // becomes a file url for bgm/a.mp3 under the app's files folder.
        if (url == null || url.length() == 0 || url.contains("://")) {
            return url;
        }
        File file = new File(context.getFilesDir(), url);
        copyAsset(context, url, file);
        return Uri.fromFile(file).toString();
    }

    private static void copyAsset(Context context, String asset, File target) {
        // length() is 0 for a missing file as well, so both missing and empty targets get copied.
        if (target.length() > 0) {
            return;
        }
        // FileOutputStream creates no folders, so the parents of nested asset paths are made
        // first.
        target.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(asset); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        } catch (IOException e) {
            // The partial file is removed so the length check above does not take it for a
            // finished copy next time.
            target.delete();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
