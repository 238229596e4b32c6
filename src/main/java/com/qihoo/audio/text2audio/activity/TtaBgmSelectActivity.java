/*
 * Runs the background-music picker screen. onCreate looks up views, wires the close and reset
 * buttons, then builds one page per category: tab titles come from categoryNames and each page is
 * a fragment fed from the same items list. Tab fragments call back into onPlayAction to preview a
 * track and onSelect to pick one. The picking paths, onSelect and the reset button, end in
 * returnResult. Preview state is shared through requestedItem and playingItem: a tap records the
 * requested item, and PlaybackCallback.onStart promotes it to the playing one. Selecting the
 * local-music page checks the storage permission and loads media, directly or after the permission
 * result.
 */
package com.qihoo.audio.text2audio.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import norratra.BgmPlayItem;
import norratra.BgmHistory;
import norratra.Colors;
import norratra.Layouts;
import norratra.PlayerListener;
import norratra.ThreadUtils;
import norratra.ToastUtils;
import norratra.TtaConfigLoader;
import norratra.ViewIds;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.elraro.alpha.AlphaImageView;
import com.elraro.alpha.AlphaTextView;
import com.elraro.autils.alinui.model.TtaBgmSelectBean;
import com.qihoo.audio.text2audio.page.fragment.BgmSelectLocalTabFragment;
import com.qihoo.audio.text2audio.page.fragment.BgmSelectTabFragment;
import com.qihoo.audio.transformer.player.AudioPlayCenter;
import com.qihoo360.crazyidiom.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the background-music picker. Tabs are "recently used" at 0, local music at 1, then the
 * loaded categories. Previews play through AudioPlayCenter, and the choice goes back through
 * BgmHistory, not through intent extras.
 */
public class TtaBgmSelectActivity extends BaseActivity implements BgmSelectTabFragment.SelectCallback {

  /**
   * One title per page, in the same order as the page data, so the pager's item count, the tab
   * titles and the page-selected check all index it by the same position.
   */
  private String[] categoryNames;
  private TabLayout tabLayout;
  private ViewPager2 viewPager;
  private AlphaImageView closeButton;
  private AlphaTextView resetButton;
  private LinearLayout rootLayout;
  private TabLayoutMediator tabLayoutMediator;
  /**
   * Set only when the adapter builds page 1; until then loadLocalMedia does nothing.
   */
  private BgmSelectLocalTabFragment localFragment;
  /**
   * Built on the first preview and reused for all later ones.
   */
  private PlaybackCallback playbackCallback;
  // 请求播放的条目
  private BgmPlayItem requestedItem;
  // 实际播放的条目
  private BgmPlayItem playingItem;
  /**
   * Only onPageSelected does work; the scroll overrides just pass through to the base class.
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
      // Matches by name, not by index; setupTabs gives this same literal to the page at position
      // 1.
      if (categoryNames[position].equals("本地音乐")) {
        if (hasStoragePermission()) {
          loadLocalMedia();
        } else {
          requestStoragePermission();
        }
      }
    }
  };

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(Layouts.activityTtaBgmSelect);
    // Views must be looked up first, because the listener and tab setup both dereference these
    // fields.
    findViews();
    bindClickListeners();
    setupTabs();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Playback is stopped here so a preview started on this screen does not keep sounding after it
    // closes.
    tabLayoutMediator.detach();
    viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
    AudioPlayCenter.INSTANCE.stop();
  }

  private void findViews() {
    closeButton = findViewById(ViewIds.bgmSelectClose);
    resetButton = findViewById(ViewIds.bgmSelectReset);
    rootLayout = findViewById(ViewIds.bgmSelectRoot);
    tabLayout = findViewById(ViewIds.bgmSelectTabs);
    viewPager = findViewById(ViewIds.bgmSelectPager);
    // Child 0 of a ViewPager2 is its internal RecyclerView; turning off its overscroll removes the
    // edge glow.
    viewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
  }

  private void bindClickListeners() {
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    resetButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        clearSelection();
      }
    });
  }

  private void setupTabs() {
    List<TtaBgmSelectBean> items = new ArrayList<>();
    TtaBgmSelectBean recentSelected = BgmHistory.loadRecentList();
    // A missing history becomes an empty bean, so page 0 always exists even on first use.
    if (recentSelected == null) {
      recentSelected = new TtaBgmSelectBean();
    }
    recentSelected.setCategory("最近使用");
    if (recentSelected.getData() == null) {
      recentSelected.setData(new ArrayList<>());
    }
    items.add(recentSelected);

    // The local page's data stays an empty list; its content comes from localFragment.loadMedia,
    // since createFragment never passes this list for position 1.
    TtaBgmSelectBean local = new TtaBgmSelectBean();
    local.setCategory("本地音乐");
    if (local.getData() == null) {
      local.setData(new ArrayList<>());
    }
    items.add(local);

    List<TtaBgmSelectBean> music = TtaConfigLoader.loadBgmList(getApplication());
    items.addAll(music);
    // With three loaded categories, for example, items and categoryNames both hold 5 entries:
    // recent, local, then the three categories at 2 to 4.
    categoryNames = new String[items.size()];
    for (int i = 0; i < items.size(); i++) {
      String category = items.get(i).getCategory();
      categoryNames[i] = category;
    }
    viewPager.setAdapter(new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
      @NonNull
      @Override
      public Fragment createFragment(int position) {
        // The field is overwritten each time the page is built, so it points at the latest local
        // fragment instance.
        if (position == 1) {
          localFragment = new BgmSelectLocalTabFragment();
          localFragment.setCallBack(TtaBgmSelectActivity.this);
          return localFragment;
        }
        return new BgmSelectTabFragment(TtaBgmSelectActivity.this,
            items.get(position).getCategory(), items.get(position).getData());
      }

      @Override
      public int getItemCount() {
        return categoryNames.length;
      }
    });

    tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager,
        new TabLayoutMediator.TabConfigurationStrategy() {
          @Override
          public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
            TextView textView = new TextView(getApplicationContext());
            // getColor(int, Theme) exists only from API 23, so older devices use the
            // single-argument form.
            Integer color = Build.VERSION.SDK_INT >= 23 ?
                (Integer) getApplicationContext().getResources().getColor(Colors.tabTextSelected, null)
                : (Integer) getApplicationContext().getResources().getColor(Colors.tabTextSelected);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            // The empty state set matches every tab, so it must come after the selected entry;
            // selected tabs get the theme color, the rest a fixed gray.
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
    // Attaching needs the adapter already set, which is why this follows setAdapter.
    tabLayoutMediator.attach();
    viewPager.registerOnPageChangeCallback(pageChangeCallback);
    // Opens on the first loaded category, past the recent and local pages.
    viewPager.setCurrentItem(2);
    // Keeping up to ten pages alive on each side avoids rebuilding fragments, which keeps
    // localFragment pointing at the page on screen.
    viewPager.setOffscreenPageLimit(10);
  }

  public final boolean hasStoragePermission() {
    return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * 加载本地音频
   */
  public void loadLocalMedia() {
    if (localFragment != null) {
      localFragment.loadMedia();
    }
  }

  /**
   * Clearing the stored choice and then returning lets the caller read "no music" from BgmHistory.
   */
  public void clearSelection() {
    BgmHistory.setCurrentBgm(null);
    returnResult();
  }

  public final void requestStoragePermission() {
    // Read and write are asked for together; the request code must match the case in
    // onRequestPermissionsResult.
    if (!hasStoragePermission()) {
      String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE};
      ActivityCompat.requestPermissions(this, permissions, 4165);
    }
  }

  public void showPermissionRationale() {
  }

  private void returnResult() {
    // Sends the launching intent back unchanged; readers take the choice from BgmHistory.
    Intent intent = getIntent();
    setResult(RESULT_OK, intent);
    finish();
  }

  private final void openAppSettings() {
    Intent intent = (new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
        Uri.parse("package:" + getPackageName())))
        .addCategory("android.intent.category.DEFAULT")
        .addFlags(268435456);
    startActivity(intent);
  }

  @Override
  public void onSelect(TtaBgmSelectBean.DataBean bean) {
    // Stores the choice as current and adds it to the recent list before the screen returns.
    BgmHistory.setCurrentBgm(bean);
    BgmHistory.saveRecent(bean);
    returnResult();
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case 4165:
        // Only the first result, the read permission, is checked. When the system would not show a
        // rationale, the user is sent to the app's settings page instead.
        if (grantResults.length != 0 && (grantResults)[0] == PackageManager.PERMISSION_GRANTED) {
          loadLocalMedia();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
            Manifest.permission.READ_EXTERNAL_STORAGE)) {
          showPermissionRationale();
        } else {
          openAppSettings();
        }
        break;
    }
  }

  @Override
  public void onPlayAction(BgmPlayItem clickedItem, TtaBgmSelectBean.DataBean item) {
    // Recorded at once so the empty-URL branch below and PlaybackCallback.onStart both see the
    // latest tap.
    requestedItem = clickedItem;
    if (!TextUtils.isEmpty(item.getUrl())) {
      // if a new item is clicked, stop playing the old item.
      if ((requestedItem != playingItem) && (playingItem != null)) {
        playingItem.setPlaying(false);
      }
      ThreadUtils.execute(new Runnable() {
        @Override
        public void run() {
          // The runnable uses the item that was clicked, even if a later click has replaced the field.
          // Tapping an item that is already playing stops it; any other tap starts it.
          if (!clickedItem.isPlaying()) {
            // Created lazily and shared, so every preview reports to the same listener instance.
            if (playbackCallback == null) {
              playbackCallback = new PlaybackCallback();
            }
            // Set again here because a later tap may have changed the field before this task ran;
            // onStart promotes whatever this holds.
            requestedItem = clickedItem;
            AudioPlayCenter.INSTANCE.play(getApplication(), Uri.parse(item.getUrl()), getLifecycle(),
                playbackCallback);
          } else {
            AudioPlayCenter.INSTANCE.stop();
          }
        }
      });
    } else {
      // With no URL nothing is played; the tapped item's flag is cleared and a short toast is
      // shown.
      requestedItem.setPlaying(false);
      ToastUtils.show(this, "音频文件路径不存在", Toast.LENGTH_SHORT);
    }
  }

  /**
   * Turns player events into item flags: start marks the requested item as playing, while stop,
   * end and completion clear the current one.
   */
  private class PlaybackCallback implements PlayerListener {

    @Override
    public void onPlaybackStop() {
      // Null until a first preview has started.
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
      // A natural finish is handled the same as an end event.
      onPlaybackEnd();
    }

    @Override
    public void onStart() {
      // requestedItem is always set before play is called, so it is non-null when the player
      // reports a start.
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
