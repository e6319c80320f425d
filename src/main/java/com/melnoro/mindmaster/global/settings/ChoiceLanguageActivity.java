/*
 * Lets the user pick an interface language from a list and sends the choice to the server through
 * UserInfoViewModel. A tap on a row in LangAdapter calls onLanguageSelected, which shows the
 * loading overlay and asks the view model to change the language. When the presenter's modifyEvent
 * fires, the observer from initParams hides the overlay, records the change, broadcasts the new
 * language and closes the screen. The observer uses frame_loading and the click path uses model,
 * so both setups must be done before a response or a tap arrives.
 */
package com.melnoro.mindmaster.global.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.eddata2.entity.AreaType;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.community.GlobalClassificationPopupWindow;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.UserInfoViewModel;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.ModifyLangPresenter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.custom_view.CommonTitleBar;
import com.melnoro.mindmaster.view.flutter.EDFlutterHelper;
import com.melnoro.util.NetUtil;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.LiveDataBus;

public class ChoiceLanguageActivity extends EDBaseActivity {

    CommonTitleBar commonTitleBar;

    UserInfoViewModel model;

    RecyclerView recyclerview_language;
    private LangAdapter adapter;

    FrameLayout frame_loading;

    @Override
    public void initParams() {
        // The provider is scoped to this activity, so the view model and its presenter are kept
        // for as long as the screen lives, including across configuration changes.
        model = new ViewModelProvider(this).get(UserInfoViewModel.class);
        // The observer is tied to this activity's lifecycle, so events arrive only while the
        // activity is at least started, and the observer is removed when it is destroyed.
        model.modifyLangPresenter.modifyEvent.observe(this, new Observer<ModifyLangPresenter.ModifyEvent>() {
            @Override
            public void onChanged(ModifyLangPresenter.ModifyEvent modifyEvent) {
                frame_loading.setVisibility(View.GONE);
                // Records the change in two places: a flag on AppConfig and an integer 1 under
                // should_update_lang in the default preferences.
                AppConfig.getInstance().setChangeLang(true);
                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(),
                        "should_update_lang", 1);

                // Posts the new language code to every subscriber of the bus_key_change_language
                // channel, then clears GlobalClassificationPopupWindow's cache file.
                LiveDataBus.getInstance().with("bus_key_change_language", String.class).post(modifyEvent.getLang());
                GlobalClassificationPopupWindow.clearCacheFile();

                // The language is saved locally, in preferences and on the current user object,
                // only when the device is offline; with a network connection these two stores are
                // not touched here.
                if (!NetUtil.isNetworkAvailable(ChoiceLanguageActivity.this)) {
                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "lang", modifyEvent.getLang());
                    LoginConst.getInstance().getCurrUser().setLang(modifyEvent.getLang());
                }
                // Sends setLanguage through EDFlutterHelper before the activity finishes.
                EDFlutterHelper.sendMessageToAll("setLanguage");
                finish();
            }
        });
    }

    /**
     * The adapter calls this after it has already updated its own lang field. The overlay stays
     * visible until the modifyEvent observer hides it.
     */
    public void onLanguageSelected(String lang) {
        frame_loading.setVisibility(View.VISIBLE);
        model.modifyLang(lang);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_language);
        setStatusBarStyle(getResources().getColor(com.melnoro.edbean.R.color.fill_color_ffffff), false);
        commonTitleBar = new CommonTitleBar(findViewById(R.id.cl_titlebar));
        commonTitleBar.setBackClickListener(view -> finishWithResult(view));
        commonTitleBar.setTitleRes(com.melnoro.edbean.R.string.tip_language_setting);

        frame_loading = findViewById(R.id.frame_loading);
        recyclerview_language = findViewById(R.id.recyclerview_language);
        recyclerview_language.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewUtils.setSafeItemAnimator(recyclerview_language);

        // The lambda fits OnLangChangedListener's single method, so each accepted tap passes the
        // chosen code on to onLanguageSelected.
        adapter = new LangAdapter((lang) -> onLanguageSelected(lang));
        recyclerview_language.setAdapter(adapter);
    }

    /**
     * Result code 1 is set only on this back path; the success path in the observer finishes
     * without setting a result.
     */
    private void finishWithResult(View view) {
        setResult(1);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Single-method callback that the adapter uses to report a newly chosen language code.
     */
    public interface OnLangChangedListener {
        void onLangChanged(String lang);
    }

    /**
     * 语言选择列表
     */
    public class LangAdapter extends RecyclerView.Adapter<LangAdapter.ViewHolder> {

        OnLangChangedListener onLangChangedListener;
        /**
         * Codes from AreaType.useLangArr; each row position is an index into this array.
         */
        String[] langArr;
        /**
         * The selected code. It starts as AppConfig's current language code and changes on each
         * accepted tap.
         */
        String lang;

        public LangAdapter(OnLangChangedListener onLangChangedListener) {
            langArr = AreaType.useLangArr;
            this.onLangChangedListener = onLangChangedListener;
            lang = AppConfig.getInstance().getLanguageCode();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Shows the description that AreaType gives for the code at this position, not the
            // code itself.
            holder.tv_lang_item.setText(AreaType.getType(langArr[position]).getDescription());
            // The row that matches lang gets the dcdcdc background and every other row gets white.
            // Both branches set a color, so a recycled view never keeps a stale highlight.
            if (lang.equals(langArr[position])) {
                holder.tv_lang_item.setBackgroundColor(holder.itemView.getResources().getColor(com.melnoro.edbean.R.color.fill_color_dcdcdc));
            } else {
                holder.tv_lang_item.setBackgroundColor(holder.itemView.getResources().getColor(com.melnoro.edbean.R.color.fill_color_ffffff));
            }

            holder.tv_lang_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores rapid repeated taps, as judged by SystemUtil.isFastClick.
                    if (SystemUtil.isFastClick()) {
                        return;
                    }
                    // Reads the holder's current layout position instead of the position it was
                    // bound with, so the code matches the row as it is laid out now. A tap on the
                    // language already selected does nothing.
                    if (lang.equals(langArr[holder.getLayoutPosition()])) {
                        return;
                    }
                    // lang is updated before the listener runs, so a second tap on the same row is
                    // ignored even while the request is still pending.
                    lang = langArr[holder.getLayoutPosition()];
                    if (onLangChangedListener != null) {
                        onLangChangedListener.onLangChanged(lang);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row for each code in useLangArr.
            return langArr.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv_lang_item;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_lang_item = itemView.findViewById(R.id.tv_lang_item);
            }
        }
    }
}
