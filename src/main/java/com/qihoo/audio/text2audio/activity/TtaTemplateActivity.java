/*
 * Shows template texts grouped by category, one tab and one page per group loaded from config.
 * Each page's fragment reports a tap through onTemplateSelected. A template with non-empty content
 * is reported as a stats event and its text is put into TextCache. The page then sets RESULT_OK
 * with the launching intent and finishes. The tab styling matches the speaker picker: theme color
 * when selected, a fixed color otherwise.
 */
package com.qihoo.audio.text2audio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import norratra.AppIds;
import norratra.AppColors;
import norratra.StatsReporter;
import norratra.AppLayouts;
import norratra.TtaConfigLoader;
import norratra.TextCache;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.elraro.alpha.AlphaImageView;
import com.elraro.autils.alinui.model.TtaTemplateBean;
import com.qihoo.audio.text2audio.page.fragment.TtaTemplateFragment;
import com.qihoo360.crazyidiom.base.activity.BaseActivity;

import java.util.List;

public class TtaTemplateActivity extends BaseActivity implements TtaTemplateFragment.OnTemplateListener{

	private AlphaImageView  backView;

	private ViewPager2 viewPager;
	private TabLayout tabLayout;
	private LinearLayout tabContainer;
	private TabLayoutMediator tabLayoutMediator;
	/**
	 * These methods only call super or do nothing; the same instance is registered in
	 * setupViewPager and unregistered in onDestroy.
	 */
	private ViewPager2.OnPageChangeCallback pageChangeListener=new ViewPager2.OnPageChangeCallback() {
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

	private void initViews(){
		backView = findViewById(AppIds.templateBack);

		tabContainer = findViewById(AppIds.templateTabContainer);
		tabLayout = findViewById(AppIds.templateTabLayout);
		viewPager = findViewById(AppIds.templateViewPager);
	}

	/**
	 * Back finishes without setting a result.
	 */
	private void setListeners(){
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The template list is used without a null check. Example: 5 loaded groups give 5 categories,
	 * 5 tabs and 5 pages. Unlike the speaker page, there is no extra tab and no setCurrentItem
	 * call, so page 0 is shown first.
	 */
	private void setupViewPager() {
		// 获取模板数据
		List<TtaTemplateBean> templates = TtaConfigLoader.loadTemplates(getApplicationContext());
		// 获取分类
		String[] categories=new String[templates.size()];
		for(int i=0;i<templates.size();i++){
			categories[i]=templates.get(i).getCategory();
		}

		// Each page gets a new fragment with this activity as its listener, plus the group's
		// category and data list.
		FragmentStateAdapter adapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
			    return new TtaTemplateFragment(TtaTemplateActivity.this,templates.get(position).getCategory(),templates.get(position).getData());
			}

            @Override
            public int getItemCount() {
			    return categories.length;
			}
		};
		// After the adapter is set, child 0 (the inner RecyclerView) has its over-scroll effect
		// turned off, so no edge effect appears at the first or last page.
		viewPager.setAdapter(adapter);
		// 设置阴影限制 - 是否允许边界滚动
		// 2 禁止越界滚动
		viewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);

		// Each tab gets a custom TextView. getColor(int, Theme) exists only from API 23, so older
		// devices use the one-argument form.
		tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
			TextView view = new TextView(getApplicationContext());
            // 读取颜色值
            int colorPrimary;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ///< Android M对应版本号为6.0
            {
                colorPrimary = getApplicationContext().getResources().getColor(AppColors.themeColor, null);
            }else {
                colorPrimary = getApplicationContext().getResources().getColor(AppColors.themeColor);
            }
            Integer themeColor = Integer.valueOf(colorPrimary);

        // 设置主题色
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The selected state must come before the empty state set, because the first matching
            // set wins and the empty set matches every state.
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
						view.setText(categories[position]);
						view.getPaint().setFakeBoldText(false);
						view.setGravity(Gravity.CENTER);
						ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						view.setLayoutParams(lp);
						tab.setCustomView(view);
					}
				});
				// attach requires the adapter to be set already, so it stays after setAdapter.
				tabLayoutMediator.attach();

				viewPager.registerOnPageChangeCallback(pageChangeListener);
			}

	/**
	 * A null item or empty content is ignored and the page stays open.
	 */
	@Override
	public void onTemplateSelected(TtaTemplateBean.DataBean item) {
		// The stats event carries the template title as its value, not the content.
		if(item!=null&&!TextUtils.isEmpty(item.getContent())){
			// 成功返回
			StatsReporter.reportEvent("text_template_success","return",item.getTitle());
			Intent intent = getIntent();
			// The text travels through TextCache. The intent set as the result is only the
			// launching one.
			TextCache.INSTANCE.setText(item.getContent());
			setResult(Activity.RESULT_OK, intent);
			// 结束
			finish();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppLayouts.ttaTemplateActivity);
		initViews();
		setListeners();
		setupViewPager();
	}

	/**
	 * Detach and unregister run before super.onDestroy here.
	 */
	@Override
	protected void onDestroy() {
		tabLayoutMediator.detach();
		viewPager.unregisterOnPageChangeCallback(pageChangeListener);
		super.onDestroy();
	}
}
