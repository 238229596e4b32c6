/*
 * Hosts a two-page ViewPager2 of stock lists and keeps a pair of tab buttons styled to match the
 * visible page. The view binding exists only between onCreateView and onDestroyView. onCreateView
 * inflates it and runs initData, which wires the pager adapter, a page-change callback, the button
 * clicks, an audio-import launcher and a fragment-result listener. Each of these paths ends in
 * refreshUI, which moves the pager and recolours the buttons, so page and button state stay in
 * step.
 */
package com.qihoo.audio.transformer.main.stock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import norratra.Checks;
import norratra.AppContextProvider;
import norratra.ColorIds;
import norratra.StatsReporter;
import norratra.Logger;

import com.qihoo.audio.transformer.AudioImportActivity;
import com.qihoo.audio.transformer.databinding.FragmentStockBinding;
import com.qihoo.audio.transformer.main.tool.ToolActionEvent;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

public final class StockFragment extends Fragment {

    private final String TAG = "StockFragment";

    /**
     * Non-null only while the view exists; onDestroyView clears it so the fragment does not hold
     * the destroyed view tree.
     */
    private FragmentStockBinding _binding;

    /**
     * Created anew on each initData call and attached to contentPager.
     */
    private StockTabAdapter stockTabAdapter;

    /**
     * Passes the binding through Checks.checkNotNull, so callers must run after onCreateView
     * assigns it and before onDestroyView clears it.
     */
    private final FragmentStockBinding getBinding() {
        FragmentStockBinding fragmentStockBinding = this._binding;
        Checks.checkNotNull(fragmentStockBinding);
        return fragmentStockBinding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Checks.checkNotNullParameter(inflater, "inflater");
        StockViewModel stockViewModel = new ViewModelProvider(this).get(StockViewModel.class);
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        this._binding = FragmentStockBinding.inflate(inflater, container, false);
        LinearLayout root = getBinding().getRoot();
        Checks.checkNotNullExpressionValue(root, "binding.root");
        // initData reads the binding, so it must run after the assignment above.
        initData();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Checks.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        UltimateBarX.addStatusBarTopPadding(this.getBinding().dividerView);
    }

    private final void initData() {
        // Reports a page-show event every time the view is built, since initData runs from
        // onCreateView.
        StatsReporter.reportEvent("show", "page", "", "", "");
        FragmentManager childFragmentManager = this.getChildFragmentManager();
        Checks.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        Lifecycle lifecycle = this.getLifecycle();
        Checks.checkNotNullExpressionValue(lifecycle, "lifecycle");
        // The child fragment manager and this fragment's lifecycle tie the page fragments to this
        // fragment rather than to the activity.
        this.stockTabAdapter = new StockTabAdapter(childFragmentManager, lifecycle);

        final FragmentStockBinding binding = this.getBinding();
        binding.contentPager.setCurrentItem(0);
        // Disables overscroll effects on the pager's first child view; 2 is
        // View.OVER_SCROLL_NEVER.
        binding.contentPager.getChildAt(0).setOverScrollMode(2);
        binding.contentPager.setAdapter(this.stockTabAdapter);
        // Both swipes and setCurrentItem changes arrive here. refreshUI then sets the same item
        // again, which changes nothing, so no callback loop arises.
        binding.contentPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                StockFragment.this.refreshUI(position);
            }
        });
        // The left button selects page 1 and the right button selects page 0.
        binding.leftButton.setOnClickListener(view -> {
            Checks.checkNotNullParameter(this, "this$0");
            StockFragment.this.refreshUI(1);
        });
        binding.rightButton.setOnClickListener(view -> {
            Checks.checkNotNullParameter(this, "this$0");
            StockFragment.this.refreshUI(0);
        });
        // Registered while onCreateView runs, before the fragment starts, as the Activity Result
        // API requires. On RESULT_OK it reports the import and returns to page 0; any other result
        // code is ignored.
        final ActivityResultLauncher registerForActivityResult = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> {
            Checks.checkNotNullParameter(binding, "$this_apply");
            Checks.checkNotNullParameter(this, "this$0");
            if (result.getResultCode() == Activity.RESULT_OK) {
                StatsReporter.reportEvent("return", "import_success", "", "", "");
                binding.contentPager.setCurrentItem(0);
                StockFragment.this.refreshUI(0);
            }
        });
        Checks.checkNotNullExpressionValue(registerForActivityResult, "registerForActivityResul…      }\n                }");
        // Opens AudioImportActivity with the FILE_STOCK action; its result comes back through the
        // launcher callback above.
        binding.titleText.setOnClickListener((view) -> {
            Checks.checkNotNullParameter(this, "this$0");
            Checks.checkNotNullParameter(registerForActivityResult, "$registerForActivityResult");
            StatsReporter.reportEvent("click", "audio_import", "", "", "");
            Intent intent = new Intent(this.requireActivity(), AudioImportActivity.class);
            intent.putExtra("AUDIO_ACTION_NAME", ToolActionEvent.FILE_STOCK);
            registerForActivityResult.launch(intent);
        });
        String tag = this.TAG;
        StringBuilder message = (new StringBuilder()).append("parentFragmentManager=");
        FragmentActivity activity = this.getActivity();
        // Logs the activity's fragment manager, or null when the fragment has no activity.
        Logger.debug(tag, message.append(activity != null ? activity.getSupportFragmentManager() : null).toString());
        FragmentActivity hostActivity = this.getActivity();
        if (hostActivity != null) {
            FragmentManager supportFragmentManager = hostActivity.getSupportFragmentManager();
            if (supportFragmentManager != null) {
                // Switches to the tab requested by a child page
                supportFragmentManager.setFragmentResultListener("extra_tab_sub_args", this, (requestKey, bundle) -> {
                    Checks.checkNotNullParameter(this, "this$0");
                    Checks.checkNotNullParameter(requestKey, "requestKey");
                    Checks.checkNotNullParameter(bundle, "bundle");
                    Logger.debug(StockFragment.this.TAG, "requestKey bundle=" + bundle);
                    // Posted to the pager's queue so the page switch runs after the current result
                    // dispatch returns.
                    StockFragment.this.getBinding().contentPager.post(() -> {
                        Checks.checkNotNullParameter(bundle, "$it");
                        Checks.checkNotNullParameter(this, "this$0");
                        // Bundle.getInt yields 0 when the key is absent, which selects the first
                        // page.
                        int tabIndex = bundle.getInt(StockItemFragment.Companion.getArgumentTabIndex());
                        FragmentStockBinding fragmentStockBinding = StockFragment.this._binding;
                        Checks.checkNotNull(fragmentStockBinding);
                        // Skips refreshUI when the requested page is already showing, e.g. index 1
                        // while page 1 is current.
                        if (fragmentStockBinding.contentPager.getCurrentItem() != tabIndex) {
                            StockFragment.this.refreshUI(tabIndex);
                        }
                    });
                });
            }
        }
    }

    // Shows the given page and highlights its tab button
    private final void refreshUI(int tabIndex) {
        Logger.debug("tabIndex", "值等于==" + tabIndex);
        getBinding().contentPager.setCurrentItem(tabIndex);
        // Index 0 highlights the right button; every other index highlights the left one. For
        // example, refreshUI(1) shows page 1, gives the left button a white background and the
        // selected text colour, and turns the right button to #EDEDED with #FF888888 text.
        if (tabIndex == 0) {
            getBinding().rightButton.setTextColor(ContextCompat.getColor(AppContextProvider.getContext(), ColorIds.tabSelectedText));
            getBinding().rightButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
            getBinding().leftButton.setTextColor(Color.parseColor("#FF888888"));
            getBinding().leftButton.setBackgroundColor(Color.parseColor("#EDEDED"));
        } else {
            getBinding().rightButton.setTextColor(Color.parseColor("#FF888888"));
            getBinding().rightButton.setBackgroundColor(Color.parseColor("#EDEDED"));
            getBinding().leftButton.setTextColor(ContextCompat.getColor(AppContextProvider.getContext(), ColorIds.tabSelectedText));
            getBinding().leftButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }
}
