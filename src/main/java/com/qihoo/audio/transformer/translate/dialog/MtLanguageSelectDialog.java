/*
 * Shows a bottom-anchored dialog that lists the languages from MtServiceManager and lets the user
 * pick one and confirm it. The constructor inflates the layout and wires the cancel and confirm
 * buttons. Callers then set the listener, the preselected language and showAuto before show(),
 * which builds the list (with an optional "auto" entry first), installs a new adapter, logs a page
 * event and registers a dismiss listener. Tapping a row stores it as the selection and rebinds
 * every row so that only that row is highlighted. The confirmed flag is reset on each show and is
 * read on dismiss to choose which stat event to log.
 */
package com.qihoo.audio.transformer.translate.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import norratra.BaseDialog;
import norratra.ViewIds;
import norratra.ContextProvider;
import norratra.StatHelper;
import norratra.Styles;
import norratra.Drawables;
import norratra.Layouts;
import norratra.LanguageIcons;
import norratra.LanguageItemView;

import com.elraro.alpha.AlphaTextView;
import com.elraro.autils.alimt.MtServiceManager;
import com.qihoo360.widget.view.recyclerview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MtLanguageSelectDialog extends BaseDialog {
    private AlphaTextView cancelButton;
    private AlphaTextView confirmButton;
    private RecyclerView recyclerView;

    /**
     * Read only inside show(), so it must be set before show() is called to take effect.
     */
    private boolean showAuto = false;

    /**
     * Rows are matched against this by code. While it is null no row is highlighted, and
     * confirming passes null to the listener.
     */
    private MtServiceManager.Language selectedLanguage = null;

    private OnLanguageSelectListener listener = null;

    /**
     * When non-empty, it is attached as "prepage" to every stat event the dialog logs.
     */
    private String prePage = "";

    /**
     * Set to true only by the confirm button. The dismiss listener uses it to tell a confirmed
     * close from every other kind of close.
     */
    private boolean confirmed = false;

    public enum StatFrom {
        TYPE_VOICE("voice"),
        TYPE_TRANSLATE("translate"),
        TYPE_TEXT_TRANSLATE("text_translate");

        private String mId;

        public String getId() {
            return mId;
        }

        private StatFrom(String id) {
            mId = id;
        }
    }

    public class LanguageSelectAdapter extends RecyclerView.Adapter<LanguageSelectAdapter.ViewHolder> {

        /**
         * A null or empty list yields zero rows, and onBindViewHolder returns early for it.
         */
        private List<MtServiceManager.Language> languages;

        public LanguageSelectAdapter(List<MtServiceManager.Language> languages) {
            this.languages = languages;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (languages == null || languages.size() == 0) {
                return;
            }

            MtServiceManager.Language language = languages.get(position);

            LanguageItemView langaugeItemView = (LanguageItemView) holder.itemView;
            langaugeItemView.bindLanguage(language);

            // Comparing by code rather than by reference lets a preselected Language object that
            // is not in this list still highlight the row with the same code.
            if (selectedLanguage != null && language != null && selectedLanguage.getCode().equals(language.getCode())) {
                langaugeItemView.setSelected(true);
            } else {
                langaugeItemView.setSelected(false);
            }
            langaugeItemView.setCallBack(new LanguageItemView.Callback() {
                @Override
                public void onLanguageClick(MtServiceManager.Language language) {
                    // The tap only stores the selection; nothing reaches the listener until the
                    // confirm button is pressed.
                    setSelectedLanguage(language);
                    if (language != null && language.getCode() != null) {
                        Map<String, String> map = null;
                        if (!TextUtils.isEmpty(prePage)) {
                            map = new HashMap<>();
                            map.put("prepage", prePage);
                        }
                        // The synthetic entry logs its own "auto" event; any other language logs
                        // "choose" with its code as the value.
                        if (language.getCode().equals("auto")) {
                            StatHelper.onEvent("auto", "click", null, map);
                        } else {
                            StatHelper.onEvent("choose", "click", language.getCode() != null ? language.getCode() : "", map);
                        }
                    }
                    // Rebinding every row clears the highlight on the previous choice and marks
                    // the new one.
                    refreshList();
                }
            });
        }

        @Override
        public int getItemCount() {
            return languages == null ? 0 : languages.size();
        }

        @NonNull
        @Override
        public LanguageSelectAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Falls back to the application context when the dialog reports none.
            Context context = getContext();
            if (context == null) {
                context = ContextProvider.getAppContext();
            }
            LanguageItemView languageItemView = new LanguageItemView(context);
            return new ViewHolder(languageItemView);
        }
    }

    public MtLanguageSelectDialog(@NonNull Activity context, String prefix) {
        super(context, Styles.dialogTheme);
        // Must run before initListeners, which attaches listeners to the buttons that initView
        // looks up.
        initView();
        initListeners();
        prePage = prefix;
    }

    private void initView() {
        setContentView(Layouts.dialogLanguageSelect); //设置dialog内容

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full screen width, with height set by the
        // content.
        window.setLayout(-1, -2);

        cancelButton = findViewById(ViewIds.cancelButton);
        confirmButton = findViewById(ViewIds.confirmButton);
        recyclerView = findViewById(ViewIds.languageList);
    }


    private void initListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = false;
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLanguageSelected(toInfo(selectedLanguage));
                }
                confirmed = true;
                dismiss();
            }
        });
    }

    /**
     * Depends on show() having installed an adapter first.
     */
    public void refreshList() {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void setOnSelectListener(OnLanguageSelectListener l) {
        listener = l;
    }

    public void setSelectedLanguage(MtServiceManager.Language l) {
        selectedLanguage = l;
    }

    /** Preselects the row whose code is the info's service code (title). */
    public void setSelectedLanguage(MtServiceManager.LanguageInfo info) {
        MtServiceManager.Language l = new MtServiceManager.Language();
        l.setName(info.getCode());
        l.setEnglishName(info.getName());
        l.setCode(info.getTitle());
        selectedLanguage = l;
    }

    /** The screens keep a chosen language as LanguageInfo: code = label, name = English name, title = service code. */
    private static MtServiceManager.LanguageInfo toInfo(MtServiceManager.Language l) {
        if (l == null) {
            return null;
        }
        MtServiceManager.LanguageInfo info = new MtServiceManager.LanguageInfo();
        info.setCode(l.getName());
        info.setName(l.getEnglishName());
        info.setTitle(l.getCode());
        return info;
    }

    public void setShowAutoOption(boolean showAutoSelect) {
        showAuto = showAutoSelect;
    }

    @Override
    public void show() {
        Context context = getContext();
        if (context == null) {
            context = ContextProvider.getAppContext();
        }
        // Resets the flag so that a confirm from an earlier showing cannot make this dismissal log
        // "determine".
        confirmed = false;
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        List<MtServiceManager.Language> allLanguages = MtServiceManager.getLanguages();

        // The copy lets the auto entry be inserted without changing the list returned by
        // getLanguages. For example, 10 languages with showAuto set give 11 rows, with "auto" at
        // position 0.
        List<MtServiceManager.Language> languages = new ArrayList<>();

        languages.addAll(allLanguages);
        if (showAuto) {
            MtServiceManager.Language language = new MtServiceManager.Language();
            language.setName("自动检测");
            language.setEnglishName("Auto");
            language.setCode("auto");
            language.setIcon(LanguageIcons.auto);
            languages.add(0, language);
        }
        LanguageSelectAdapter adapter = new LanguageSelectAdapter(languages);
        recyclerView.setAdapter(adapter);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL, ContextCompat.getDrawable(context, Drawables.divider)));
        }

        Map<String, String> map = null;
        if (!TextUtils.isEmpty(prePage)) {
            map = new HashMap<>();
            map.put("prepage", prePage);
        }
        StatHelper.onEvent("page", "click", null, map);

        setCanceledOnTouchOutside(true);
        // Cancel, confirm, back and an outside touch all end in dismiss. Only a close by the
        // confirm button logs "determine"; every other path logs "return".
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Map<String, String> map = null;
                if (!TextUtils.isEmpty(prePage)) {
                    map = new HashMap<>();
                    map.put("prepage", prePage);
                }
                if (confirmed) {
                    StatHelper.onEvent("determine", "click", null, map);
                } else {
                    StatHelper.onEvent("return", "return", null, map);
                }
            }
        });
        // Called last, so the adapter and dismiss listener are in place before the dialog appears.
        super.show();
    }

    /**
     * Receives the selection when the confirm button is pressed. The value can be null if no
     * language was preselected or tapped.
     */
    public interface OnLanguageSelectListener {
        public void onLanguageSelected(MtServiceManager.LanguageInfo language);
    }
}
