/*
 * Runs the sound-effect picker screen. setupTabs builds a "recent" page from SoundEffectStore
 * followed by the loaded effect categories, one SoundEffectTabFragment per page. Fragments call
 * onEffectPlay to preview a sound and onEffectChosen to pick one. Previews go through
 * AudioPlayCenter, with requestedItem and playingItem tracking the tapped and the sounding item.
 * The choice is returned to the caller as an intent extra and the screen closes.
 */
package com.qihoo.audio.text2audio.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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

import norratra.Colors;
import norratra.Layouts;
import norratra.PlayerListener;
import norratra.SoundEffectPlayItem;
import norratra.SoundEffectStore;
import norratra.ThreadUtils;
import norratra.ToastUtils;
import norratra.TtaConfigLoader;
import norratra.ViewIds;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.elraro.alpha.AlphaImageView;
import com.elraro.autils.alinui.model.TtaSoundEffectBean;
import com.qihoo.audio.text2audio.object.TtaSoundEffect;
import com.qihoo.audio.text2audio.page.fragment.SoundEffectTabFragment;
import com.qihoo.audio.transformer.player.AudioPlayCenter;
import com.qihoo360.crazyidiom.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the effect callback for every tab fragment it creates, passing itself into each one.
 */
public class TtaSoundEffectActivity extends BaseActivity implements SoundEffectTabFragment.EffectCallback {

  private AlphaImageView closeButton;
  private LinearLayout rootLayout;
  private TabLayout tabLayout;
  private ViewPager2 viewPager;
  private TabLayoutMediator tabLayoutMediator;
  /**
   * Built lazily on the first preview and reused afterwards.
   */
  private PlaybackCallback playbackCallback;
  // 请求播放的条目
  private SoundEffectPlayItem requestedItem;
  // 实际播放的条目
  private SoundEffectPlayItem playingItem;
  /**
   * Registered and unregistered with the pager, but every override only defers to the base class.
   */
  private ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {

    @Override
    public void onPageScrollStateChanged(int state) {
      super.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {

    }
  };

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(Layouts.activityTtaSoundEffect);
    findViews();
    bindClickListeners();
    setupTabs();
  }

  @Override
  protected void onDestroy() {
    // Stopping the shared player ensures a preview does not keep playing after the screen is gone.
    super.onDestroy();
    tabLayoutMediator.detach();
    viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
    AudioPlayCenter.INSTANCE.stop();
  }

  private void findViews() {
    closeButton = findViewById(ViewIds.soundEffectClose);
    rootLayout = findViewById(ViewIds.soundEffectRoot);
    tabLayout = findViewById(ViewIds.soundEffectTabs);
    viewPager = findViewById(ViewIds.soundEffectPager);
  }

  private void closeActivity() {
    finish();
  }

  private void bindClickListeners() {
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  private void setupTabs() {
    List<TtaSoundEffectBean> items = new ArrayList<>();

    // A null store result becomes an empty bean, so the recent page is always page 0.
    TtaSoundEffectBean recentSelected = SoundEffectStore.getRecent();
    if (recentSelected == null) {
      recentSelected = new TtaSoundEffectBean();
    }
    recentSelected.setCategory("最近使用");
    if (recentSelected.getData() == null) {
      recentSelected.setData(new ArrayList<>());
    }
    items.add(recentSelected);

    // A null list is skipped, leaving only the recent page.
    List<TtaSoundEffectBean> music = TtaConfigLoader.loadSoundEffectList(getApplication());
    if (null != music) {
      items.addAll(music);
    }

    // A local array, captured by both the adapter and the tab strategy below; one name per page in
    // the order of items.
    String[] categoryNames = new String[items.size()];
    for (int i = 0; i < items.size(); i++) {
      String category = items.get(i).getCategory();
      categoryNames[i] = category;
    }
    viewPager.setAdapter(new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
      @NonNull
      @Override
      public Fragment createFragment(int position) {
        // Every position, including the recent page, gets the same fragment type fed with that
        // page's category and data.
        return new SoundEffectTabFragment(TtaSoundEffectActivity.this,
            items.get(position).getCategory(), items.get(position).getData());
      }

      @Override
      public int getItemCount() {
        return categoryNames.length;
      }
    });
    // Done after setAdapter; child 0 is the pager's internal RecyclerView.
    viewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);

    tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager,
        new TabLayoutMediator.TabConfigurationStrategy() {
          @Override
          public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
            TextView textView = new TextView(getApplicationContext());
            // The two-argument getColor is only available from API 23.
            Integer color = Build.VERSION.SDK_INT >= 23 ?
                (Integer) getApplicationContext().getResources().getColor(Colors.tabTextSelected, null)
                : (Integer) getApplicationContext().getResources().getColor(Colors.tabTextSelected);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            // The catch-all empty state is listed last so selected tabs still get the theme color.
            textView.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{color, Color.parseColor("#333333")}));
            textView.setText(categoryNames[position]);
            textView.getPaint().setFakeBoldText(false);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tab.setCustomView(textView);
          }
        });
    // The mediator needs the adapter already set on the pager, so it is attached only after
    // setAdapter.
    tabLayoutMediator.attach();
    viewPager.registerOnPageChangeCallback(pageChangeCallback);
  }

  @Override
  public void onEffectPlay(SoundEffectPlayItem clickedItem, TtaSoundEffectBean.DataBean item) {
    // Set before the URL check so both branches act on the tapped item.
    requestedItem = clickedItem;
    if (!TextUtils.isEmpty(item.getUrl())) {
      // if a new item is clicked, stop playing the old item.
      if ((requestedItem != playingItem) && (playingItem != null)) {
        // Clearing the old item's flag right away lets the list stop showing two items as playing.
        playingItem.setPlaying(false);
      }
      ThreadUtils.execute(new Runnable() {
        @Override
        public void run() {
          // Uses the item captured at click time. An item already playing is stopped; otherwise
          // it starts.
          if (!clickedItem.isPlaying()) {
            // One listener instance serves all previews.
            if (playbackCallback == null) {
              playbackCallback = new PlaybackCallback();
            }
            // Reassigned inside the task because a later tap may have replaced the field; onStart
            // copies this value into playingItem.
            requestedItem = clickedItem;
            AudioPlayCenter.INSTANCE.play(getApplication(), Uri.parse(item.getUrl()), getLifecycle(),
                playbackCallback);
          } else {
            AudioPlayCenter.INSTANCE.stop();
          }
        }
      });
    } else {
      // An empty URL plays nothing: the tapped item's flag is cleared and a toast is shown.
      requestedItem.setPlaying(false);
      ToastUtils.show(this, "音频文件路径不存在", Toast.LENGTH_SHORT);
    }
  }

  @Override
  public void onEffectChosen(TtaSoundEffectBean.DataBean item) {
    // Only the label and URL are copied into the result object.
    TtaSoundEffect ttaSoundEffect = new TtaSoundEffect();
    ttaSoundEffect.setLabel(item.getLabel());
    ttaSoundEffect.setUrl(item.getUrl());

    Intent intent = getIntent();
    // The caller reads the choice from the "ttaSoundEffect" extra on the launching intent, which
    // is sent back as the result.
    intent.putExtra("ttaSoundEffect", ttaSoundEffect);
    setResult(RESULT_OK, intent);
    closeActivity();
  }

  /**
   * Maps player events onto the items' playing flags, shared with onEffectPlay through
   * requestedItem and playingItem.
   */
  private class PlaybackCallback implements PlayerListener {

    @Override
    public void onPlaybackStop() {
      if(playingItem != null) {
        playingItem.setPlaying(false);
      }
    }

    @Override
    public void onPlaybackEnd() {
      if(playingItem != null) {
        playingItem.setPlaying(false);
      }
    }

    @Override
    public void onCompletion(@Nullable MediaPlayer mp) {
      onPlaybackEnd();
    }

    @Override
    public void onStart() {
      // requestedItem is set before every play call, so the dereference below has a value.
      playingItem = requestedItem;
      playingItem.setPlaying(true);
    }

    @Override
    public boolean onError(@Nullable MediaPlayer mp, int what, int extra) {
      return false;
    }

    @Override
    public boolean onInfo(@Nullable MediaPlayer mp, int what, int extra) {
      return false;
    }
  }
}
