/*
 * Shows a tabbed picker of speaker voices: the first tab holds the recently used speakers and the
 * rest come from the loaded speaker config. Tapping a row's play control toggles a preview of that
 * speaker's audio file. currentItemView (the row last tapped) and playingItemView (the row last
 * marked as playing) are shared between onSpeakerPlay and PlaybackListener, which turns playing
 * indicators on and off as playback starts, pauses, stops or completes. Choosing a speaker stores
 * it in TtaSpeakerStore, sets RESULT_OK with the launching intent and finishes. The first time a
 * speaker of type "waiyu" is chosen, a confirm dialog comes first. onDestroy detaches the tabs,
 * unregisters the page callback and stops playback.
 */
package com.qihoo.audio.text2audio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import norratra.AppIds;
import norratra.AppColors;
import norratra.ToastUtil;
import norratra.BgmStorage;
import norratra.TtaSpeakerStore;
import norratra.AppLayouts;
import norratra.TtaSpeakerItemView;
import norratra.TtaFileManager;
import norratra.TtaConfigLoader;
import norratra.PlayerListener;
import norratra.CommonDialog;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.elraro.alpha.AlphaImageView;
import com.elraro.autils.alinui.model.TtaSpeakerBean;
import com.qihoo.audio.text2audio.page.fragment.TtaSpeakerFragment;
import com.qihoo.audio.transformer.player.AudioPlayCenter;
import com.qihoo360.crazyidiom.base.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TtaSpeakerActivity extends BaseActivity implements TtaSpeakerFragment.OnSpeakerListener {

    private AlphaImageView backView;

    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private LinearLayout tabContainer;
    private TabLayoutMediator tabLayoutMediator;
    /**
     * Every method here only calls super or does nothing; setupViewPager registers this one
     * instance and onDestroy unregisters it, so both must use the same field.
     */
    private ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    };

    /**
     * A single instance is created lazily in onSpeakerPlay and reused for every preview; pause,
     * stop and completion all clear the playing row's indicator.
     */
    private class PlaybackListener implements PlayerListener {
        @Override
        public void onPlayPaused() {
            if (playingItemView != null) {
                playingItemView.setPlaying(false);
            }
        }

        @Override
        public void onPlayStopped() {
            if (playingItemView != null) {
                playingItemView.setPlaying(false);
            }
        }

        @Override
        public boolean onInfo(@Nullable MediaPlayer mediaPlayer, int what, int extra) {
            return false;
        }

        /**
         * Completion is routed through onPlayStopped, so a preview that ends by itself resets its
         * row the same way an explicit stop does.
         */
        @Override
        public void onCompletion(@Nullable MediaPlayer mediaPlayer) {
            onPlayStopped();
        }

        /**
         * This promotes the row last tapped in onSpeakerPlay to be the playing row, so
         * currentItemView must already be set before playback starts.
         */
        @Override
        public void onStart() {
            playingItemView = currentItemView;
            playingItemView.setPlaying(true);
        }

        @Override
        public boolean onError(@Nullable MediaPlayer mediaPlayer, int what, int extra) {
            return false;
        }
    }

    private PlaybackListener playbackListener;
    /**
     * The row most recently passed to onSpeakerPlay, whether or not its preview started.
     */
    private TtaSpeakerItemView currentItemView;
    /**
     * The row whose indicator was last switched on by onStart; it can differ from currentItemView
     * after a tap on another row.
     */
    private TtaSpeakerItemView playingItemView;

    /**
     * The tap acts as a toggle. Example: tap A and A starts; tap B and A's indicator is cleared,
     * then B starts because B is not playing; tap B again and B is playing, so stop is requested.
     * No indicator is changed on the stop path here; the row is reset only through
     * PlaybackListener. An empty speaker name goes to the else branch instead, which clears the
     * tapped row and shows the missing-file toast.
     */
    @Override
    public void onSpeakerPlay(TtaSpeakerItemView itemView, TtaSpeakerBean.DataBean dataBean) {
        currentItemView = itemView;
        if (!TextUtils.isEmpty(dataBean.getName())) {

            // 切换选中icon
            if (currentItemView != playingItemView) {
                if (playingItemView != null) {
                    playingItemView.setPlaying(false);
                }
            }

            // The choice between play and stop uses the tapped row's own playing flag, not
            // playingItemView.
            if (!currentItemView.isPlaying()) {
                // start play
                if(playbackListener==null) {
                    playbackListener = new PlaybackListener();
                }
                Uri uri = null;
                // Any failure while building the file path leaves uri null, and then nothing is
                // played; the failure is logged and a toast is shown.
                try {
                    File file = TtaFileManager.INSTANCE.getSpeakerDir();
                    File realPathFile = new File(file, dataBean.getSpeakerFileName());
                    uri = Uri.fromFile(realPathFile);
                }catch (Exception exception){
                    Log.w("TtaSpeakerActivity", "speaker file path unavailable", exception);
                    ToastUtil.show(this, "音频文件路径不存在", Toast.LENGTH_SHORT);
                }
                if (uri!=null){
                    // Playback uses the application context and this activity's lifecycle, and
                    // reports back to the shared playbackListener.
                    AudioPlayCenter.INSTANCE.play(getApplication(),uri,getLifecycle(),playbackListener);
                }
            } else {
                // stop play
                AudioPlayCenter.INSTANCE.stop();
            }
        } else {
            currentItemView.setPlaying(false);
            ToastUtil.show(this, "音频文件路径不存在", Toast.LENGTH_SHORT);
        }
    }

    private void initViews() {
        backView = findViewById(AppIds.speakerBack);

        tabContainer = findViewById(AppIds.speakerTabContainer);
        tabLayout = findViewById(AppIds.speakerTabLayout);
        viewPager = findViewById(AppIds.speakerViewPager);
    }

    /**
     * Back closes the page without setting any result.
     */
    private void setListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Page 0 is always the recent-use group: its title is forced and a null data list is replaced
     * with an empty one so its fragment gets a list. Config groups follow in load order; with 3
     * config groups there are 4 tabs. The titles array is a snapshot, and getItemCount returns its
     * length. setCurrentItem(1) opens the first config tab; with no config groups ViewPager2
     * clamps the index and stays on page 0.
     */
    private void setupViewPager() {
        // 扩展出最近使用列表
        List<TtaSpeakerBean> speakers = new ArrayList<>();
        TtaSpeakerBean recentlyTtaSpeakerBean = TtaSpeakerStore.getRecentSpeakers();
        if (recentlyTtaSpeakerBean == null) {
            recentlyTtaSpeakerBean = new TtaSpeakerBean();
        }
        recentlyTtaSpeakerBean.setTitle("最近使用");
        if (recentlyTtaSpeakerBean.getData() == null) {
            recentlyTtaSpeakerBean.setData(new ArrayList<>());
        }
        speakers.add(recentlyTtaSpeakerBean);
        // 合并配置中的主播列表
        List<TtaSpeakerBean> ttaSpeakers = TtaConfigLoader.loadSpeakers(getApplication());
        if (ttaSpeakers != null) {
            speakers.addAll(ttaSpeakers);
        }

        // 获取分类
        String[] titles = new String[speakers.size()];
        for (int i = 0; i < speakers.size(); i++) {
            titles[i] = speakers.get(i).getTitle();
        }

        // Each page gets a new fragment with this activity as its listener, plus that group's
        // title and data.
        FragmentStateAdapter adapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return new TtaSpeakerFragment(TtaSpeakerActivity.this, speakers.get(position).getTitle(), speakers.get(position).getData());
            }

            @Override
            public int getItemCount() {
                return titles.length;
            }
        };
        // Child 0 of a ViewPager2 is its inner RecyclerView; setting its over-scroll mode to never
        // removes the edge effect at the first and last page.
        viewPager.setAdapter(adapter);
        // 设置阴影限制 - 是否允许边界滚动
        // 2 禁止越界滚动
        viewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Each tab uses a custom TextView instead of the default label. getColor(int, Theme)
        // exists only from API 23, so older devices use the one-argument form.
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                TextView view = new TextView(getApplicationContext());
                // 读取颜色值
                int colorPrimary;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ///< Android M对应版本号为6.0
                {
                    colorPrimary = getApplicationContext().getResources().getColor(AppColors.themeColor, null);
                } else {
                    colorPrimary = getApplicationContext().getResources().getColor(AppColors.themeColor);
                }
                Integer themeColor= Integer.valueOf(colorPrimary);
                // 设置主题色
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // A ColorStateList uses the first state set that matches, so the empty set, which
                // matches every state, must come after the selected set.
                view.setTextColor(new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_selected},   // 需要选中状态
                                new int[]{}                                 // 其他状态（如默认状态）
                        },
                        new int[]{
                                themeColor,        // 对应选中状态的颜色
                                Color.parseColor("#333333") // 对应其他状态的颜色
                        }
                ));
                view.setText(titles[position]);
                view.getPaint().setFakeBoldText(false);
                view.setGravity(Gravity.CENTER);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(lp);
                tab.setCustomView(view);
            }
        });
        // attach needs the adapter already set on the ViewPager2, so it must stay after
        // setAdapter.
        tabLayoutMediator.attach();

        // The callback is unregistered in onDestroy.
        viewPager.registerOnPageChangeCallback(pageChangeListener);
        // 默认选中第二个栏目
        viewPager.setCurrentItem(1);
    }

    /**
     * For a first-time "waiyu" speaker, the tip is marked shown before the dialog appears, so even
     * a cancelled dialog is not shown again. The return keeps the page open until a button is
     * pressed. Cancel only dismisses, storing nothing. Later foreign picks skip the dialog and
     * never call setForeignSpeaker. A null item skips the check and is stored as the selection.
     */
    @Override
    public void onSpeakerSelected(TtaSpeakerBean.DataBean item) {
        if (item != null) {
            String type = item.getType();
            if (!TextUtils.isEmpty(type) && type.equals("waiyu")) {
                // 首次选择外语主播时弹框提示
                if (!BgmStorage.isForeignTipShown()) {
                    BgmStorage.markForeignTipShown();
                    CommonDialog confirmDialog = new CommonDialog(this);
                    confirmDialog.setTitle("");
                    confirmDialog.setMessage("外语主播只能转换外语哦，是否选择？");
                    confirmDialog.setNegativeButton("取消", (v) -> {
                        dismissDialog(confirmDialog, v);
                    });
                    confirmDialog.setPositiveButton("确定", (v) -> {
                        onConfirmSwitch(confirmDialog, item, v);
                    });
                    confirmDialog.show();
                    return;
                }
            }
        }

        // 成功返回
        Intent intent = getIntent();
        setResult(Activity.RESULT_OK, intent);
        TtaSpeakerStore.setSelectedSpeaker(item);

        // 结束
        finish();
    }

    /**
     * Only this confirm path also records the item as the foreign speaker; the result intent is
     * the launching one, so the selection travels through TtaSpeakerStore.
     */
    private void onConfirmSwitch(CommonDialog confirmDialog, TtaSpeakerBean.DataBean item, View v) {
        // 隐藏弹框
        confirmDialog.dismiss();
        // 成功返回
        Intent intent = getIntent();
        setResult(Activity.RESULT_OK, intent);
        TtaSpeakerStore.setForeignSpeaker(item);
        TtaSpeakerStore.setSelectedSpeaker(item);
        // 结束
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppLayouts.ttaSpeakerActivity);
        initViews();
        setListeners();
        setupViewPager();
    }

    /**
     * Stopping here keeps a preview from playing after the page is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        tabLayoutMediator.detach();
        viewPager.unregisterOnPageChangeCallback(pageChangeListener);
        // 播放停止
        AudioPlayCenter.INSTANCE.stop();
    }

    private static void dismissDialog(CommonDialog confirmDialog, View v) {
        confirmDialog.dismiss();
    }
}
