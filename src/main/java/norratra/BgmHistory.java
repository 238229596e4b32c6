/*
 * Keeps the currently selected background music in a static field and a recent-use list stored as
 * JSON through BgmStorage, newest first. loadRecentList parses the stored JSON, and saveRecent
 * rebuilds the list with the given entry in front.
 */
package norratra;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elraro.autils.alinui.model.TtaBgmSelectBean;

import java.util.ArrayList;
import java.util.List;

public class BgmHistory {
    /**
     * Shared by every caller; it can be set through setCurrentBgm or directly, since the field is
     * public.
     */
    public static TtaBgmSelectBean.DataBean currentBgm;

    public static TtaBgmSelectBean.DataBean getCurrentBgm() {
        return currentBgm;
    }

    /**
     * Returns null when nothing is stored; a parse failure is not caught here.
     */
    public static TtaBgmSelectBean loadRecentList() {
        String json = BgmStorage.getRecentBgmJson();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        TtaBgmSelectBean ttaBgmSelectBean = JSON.parseObject(json, TtaBgmSelectBean.class);
        return ttaBgmSelectBean;
    }

    /**
     * True only when both are non-null and their label and url each match; a null label or url
     * throws inside, which is caught and gives false.
     */
    public static boolean isSameBgm(TtaBgmSelectBean.DataBean data1, TtaBgmSelectBean.DataBean data2) {
        boolean same = false;
        try {
            if (data1 != null && data2 != null) {
                same = data1.getLabel().equals(data2.getLabel())
                        && data1.getUrl().equals(data2.getUrl());
            }
        } catch (Exception e) {
        }
        return same;
    }

    /**
     * Rebuilds the list as the new entry followed by every stored entry except exact matches, so
     * re-selecting an entry moves it to the front: for stored [A, B] and B, the result is [B, A].
     */
    public static void saveRecent(TtaBgmSelectBean.DataBean bgm) {
        if (bgm == null) {
            return;
        }
        String json = BgmStorage.getRecentBgmJson();
        TtaBgmSelectBean bgmSelectBean = null;
        try {
            bgmSelectBean = JSON.parseObject(json, TtaBgmSelectBean.class);
        } catch (Exception e) {
        }
        // Missing, unparsable or empty stored data starts a fresh list holding only bgm under the
        // fixed category label.
        if (bgmSelectBean == null || bgmSelectBean.getData() == null || bgmSelectBean.getData() == null || bgmSelectBean.getData().isEmpty()) {
            List<TtaBgmSelectBean.DataBean> categoryList = new ArrayList<>();
            categoryList.add(bgm);
            TtaBgmSelectBean data = new TtaBgmSelectBean();
            data.setData(categoryList);
            data.setCategory("最近使用");
            String json2 = null;
            try {
                json2 = JSON.toJSONString(data);
            } catch (Exception e) {
            }
            BgmStorage.saveRecentBgmJson(json2);
        } else {
            if (bgmSelectBean.getData() != null && bgmSelectBean.getData().size() != 0) {
                List<TtaBgmSelectBean.DataBean> oldList = bgmSelectBean.getData();
                List<TtaBgmSelectBean.DataBean> categoryList = new ArrayList<>();
                categoryList.add(bgm);
                for (int i = 0; i < oldList.size(); i++) {
                    // An old entry is dropped only when its url and label are both non-null and
                    // equal to bgm's; a null field keeps it.
                    if ((oldList.get(i).getUrl() == null || bgm.getUrl() == null || !oldList.get(i).getUrl().equals(bgm.getUrl()))
                            || (oldList.get(i).getLabel() == null || bgm.getLabel() == null || !oldList.get(i).getLabel().equals(bgm.getLabel()))) {
                        categoryList.add(oldList.get(i));
                    }
                }
                TtaBgmSelectBean data = new TtaBgmSelectBean();
                data.setData(categoryList);
                data.setCategory("最近使用");
                String json2 = null;
                try {
                    json2 = JSON.toJSONString(data);
                } catch (Exception e) {
                }
                BgmStorage.saveRecentBgmJson(json2);
            }
        }
    }

    public static void setCurrentBgm(TtaBgmSelectBean.DataBean bgm) {
        currentBgm = bgm;
    }


}
