/*
 * Shows a list of AI actions for the active mind-map document, filtered by what the selected topic
 * holds, and sends a tapped action to a text request, a dialog or another page. Three
 * activity-scoped view models link it to the rest of the screen: the page-menu model drives
 * navigation, the file model's active-shape changes rebuild the list, and the text model supplies
 * balance events and runs requests. isDotEnough is seeded from a stored balance in initViews and
 * replaced on each balance event. A tap goes through dispatchOption to applyOption. buildShapePath
 * and collectShapeTexts turn the selected topic's ancestors into a prompt.
 */
package com.melnoro.mindmaster.view.app_view.show_file.aigc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.FragmentGeneratedOptionsBinding;
import com.melnoro.mindmaster.databinding.ItemGeneratedOptionsBinding;
import com.melnoro.mindmaster.view.app_view.member.presenter.GetAIDotPresenter;
import com.melnoro.mindmaster.view.app_view.ocr.AiLimitConst;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileOpe;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.Device;
import com.melnoro.util.NetUtil;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeneratedOptionsFragment extends EDBaseFragment {

    FragmentGeneratedOptionsBinding binding;
    /**
     * Action tag handed to requests, dialogs and pages; set at construction, restored from
     * arguments, and replaced by every aiActionEvent value.
     */
    String eventAiAction;
    /**
     * Gates the options that check the balance (flags 0, 1, 3, 8 and 12); when the limit is active
     * a subscription alone is enough, otherwise only a positive balance counts.
     */
    boolean isDotEnough;

    OptionsAdapter optionsAdapter;

    GeneratedTextViewModel generatedTextViewModel;
    ShowMindFileViewModel showMindFileViewModel;
    PageMenuViewModel pageMenuViewModel;

    /**
     * No-argument constructor that the framework can use when recreating the fragment;
     * eventAiAction then comes back from the arguments bundle in onFragmentCreated.
     */
    public GeneratedOptionsFragment() {
    }

    /**
     * Writes the tag both to the field and to the arguments, so a recreated instance still finds
     * it.
     */
    public GeneratedOptionsFragment(String eventAiAction) {
        this.eventAiAction = eventAiAction;
        Bundle args = new Bundle();
        args.putString("eventAiAction", eventAiAction);
        setArguments(args);
    }

    @Override
    public void onFragmentCreated() {
        // Arguments win when present; the field set by the constructor is only the fallback.
        eventAiAction = getArguments() != null ? getArguments().getString("eventAiAction") : eventAiAction;
        // Scoped to the activity, so these are the same instances other fragments of this activity
        // see.
        generatedTextViewModel = new ViewModelProvider(requireActivity()).get(GeneratedTextViewModel.class);
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentGeneratedOptionsBinding.inflate(inflater, container, false);

        // initViews needs the binding, so it must run after inflate.
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests a fresh balance on every resume; the answer arrives through the getAIDot
        // observer registered in initListeners.
        generatedTextViewModel.loadAiDot();
    }

    @Override
    public void initListeners() {
        //页面结构变化
        pageMenuViewModel.getMenuIndex().observe(this, new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent menuPage) {
                // Ignores menu events for other pages, and any event before initViews has created
                // the adapter.
                if (menuPage.getMenuPosition() != PageMenuViewModel.INDEX_GENERATED_OPTIONS) {
                    return;
                }
                if (optionsAdapter == null) {
                    return;
                }
                optionsAdapter.refreshOptions();
            }
        });

        //画布选中项变化
        showMindFileViewModel.getActiveShape().observe(this, new Observer<EDItem>() {
            @Override
            public void onChanged(EDItem edShape) {
                // The event value is not used; refreshOptions re-reads the active shape from
                // DocManager itself.
                optionsAdapter.refreshOptions();
            }
        });

        generatedTextViewModel.getAIDotPresenter.getAIDot.observe(this, new Observer<GetAIDotPresenter.AIDotEvent>() {
            @Override
            public void onChanged(GetAIDotPresenter.AIDotEvent aiDotEvent) {
                // Example: limit active, subscribed, balance 0 gives true; limit inactive, balance
                // 0 gives false.
                isDotEnough = AiLimitConst.isLimitActive() ? (SubscriptionUtils.isSubscribed() || aiDotEvent.getBalance() > 0) : aiDotEvent.getBalance() > 0;
            }
        });
        generatedTextViewModel.aiActionEvent.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Later taps pass this new tag to their requests and pages.
                GeneratedOptionsFragment.this.eventAiAction = s;
            }
        });
    }


    public final void initViews() {
        optionsAdapter = new OptionsAdapter();
        // refreshOptions runs after the adapter is assigned to the field, which its final
        // notifyDataSetChanged call relies on.
        optionsAdapter.refreshOptions();
        binding.recycleOptions.setAdapter(optionsAdapter);
        binding.recycleOptions.setLayoutManager(new LinearLayoutManager(getContext()));

        binding.ivBack.setOnClickListener(this::onBackClicked);

        // Stored balance, 0 if never saved; it gives isDotEnough a value before the first balance
        // event arrives.
        int balance = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "member_dot_count_balance", 0);
        this.isDotEnough = AiLimitConst.isLimitActive() ? (SubscriptionUtils.isSubscribed() || balance > 0) : balance > 0;
    }

    private void onBackClicked(View view) {
        // Returns to the previous page of the menu stack rather than closing the whole menu.
        pageMenuViewModel.popMenu();
    }

    public class OptionsAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * optionsList is the visible subset rebuilt by refreshOptions; allOptionsList is the fixed
         * catalogue it picks from.
         */
        List<GeneratedOptions> optionsList = new ArrayList<>();
        List<GeneratedOptions> allOptionsList;

        public OptionsAdapter() {
            initAllOptions();
        }

        public final void initAllOptions() {
            allOptionsList = new ArrayList<>();

            // Each entry holds a string resource, a badge drawable (0 for none) and the flag that
            // addOptionByFlag and applyOption look up.
            allOptionsList.add(new GeneratedOptions(R.string.tip_generated_intelligent_lenovo, 0, 0));
            allOptionsList.add(new GeneratedOptions(R.string.tip_generated_one_click, 0, 1));
            allOptionsList.add(new GeneratedOptions(R.string.tip_generated_note, 0, 2));
            allOptionsList.add(new GeneratedOptions(R.string.tip_generated_polish, 0, 3));
            allOptionsList.add(new GeneratedOptions(R.string.tip_generated_translate, 0, 4));
            allOptionsList.add(new GeneratedOptions(R.string.tip_generated_brainstorm, 0, 6));
            allOptionsList.add(new GeneratedOptions(R.string.tip_generated_swot, 0, 7));
            allOptionsList.add(new GeneratedOptions(R.string.tip_generated_streamline, 0, 8));
            allOptionsList.add(new GeneratedOptions(R.string.tip_ai_intelligent_assistant, 0, 12));
            allOptionsList.add(new GeneratedOptions(R.string.tip_ai_paint, com.melnoro.mindmaster.R.drawable.vector_subscript_new, 13));
        }


        public void refreshOptions() {
            // Cleared first, so the list never keeps entries from an earlier selection.
            optionsList.clear();

            EDDocument doc = DocManager.getActiveDocument();
            if (doc == null) {
                return;
            }

            //选中项内容
            EDMMShape shape = doc.getDocAider().getActiveShape();
            boolean hasShape = shape != null;

            //选中项文本
            String shapeText = hasShape ? shape.getOrCreateText().getTextBlock().getPlainText() : "";

            //选中项是否有文本内容
            boolean hasText = false;
            if (hasShape && !TextUtils.isEmpty(shapeText.trim())) {
                // Text counts only if its trimmed form is non-empty and it differs from the
                // shape's type name.
                hasText = !shape.getTypeName().equals(shapeText);
            }

            // Order of rows: 12, 1 and 13 always, then 2, then 3 and 8, then 4 last; e.g. a topic
            // with text and a non-empty note gives 12, 1, 13, 3, 8, 4.
            addOptionByFlag(optionsList, 12);
            addOptionByFlag(optionsList, 1);
            addOptionByFlag(optionsList, 13);

            // The note option appears only while the selected topic's note is still empty.
            if (hasShape && hasText && shape.getNote().isTextEmpty() && !StringUtils.isBlank(shapeText)) {
                addOptionByFlag(optionsList, 2);
            }

            if (hasShape && hasText) {
                addOptionByFlag(optionsList, 3);
                addOptionByFlag(optionsList, 8);
            }

            addOptionByFlag(optionsList, 4);

            // Reaches the adapter through the outer field, which initViews assigns before calling
            // refreshOptions.
            GeneratedOptionsFragment.this.optionsAdapter.notifyDataSetChanged();
        }

        /**
         * 根据Flag筛选选项卡
         *
         * @param list 筛选结果列表
         * @param flag 标志位
         * @return 返回被筛选的选项卡
         */
        public final GeneratedOptions addOptionByFlag(List<GeneratedOptions> list, int flag) {
            // Takes the first catalogue entry with a matching flag; negative flags never match,
            // and with no match the list is unchanged and null is returned.
            for (GeneratedOptions option : allOptionsList) {
                if (option.flag > -1 && option.flag == flag) {
                    list.add(option);
                    return option;
                }
            }
            return null;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemGeneratedOptionsBinding binding = ItemGeneratedOptionsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Reads the holder's layout position instead of trusting the position argument.
            position = holder.getLayoutPosition();
            GeneratedOptions options = optionsList.get(position);
            holder.binding.tvOptionsName.setText(holder.itemView.getContext().getString(options.optionsId));
            // The divider is hidden only under the last row.
            holder.binding.viewLine.setVisibility(position == optionsList.size() - 1 ? View.GONE : View.VISIBLE);
            // The badge shows only for entries with a non-zero mark; in the catalogue that is only
            // the ai paint entry.
            holder.binding.constraintMark.setVisibility(options.markId == 0 ? View.GONE : View.VISIBLE);
            // Colours are picked at each bind, so rebound rows follow the current dark-mode
            // setting.
            holder.binding.tvOptionsName.setTextColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_333333));
            holder.binding.viewLine.setBackgroundColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_5b5b5b : R.color.fill_color_e6e6e6));
            // The listener captures the option bound at this moment.
            holder.itemView.setOnClickListener(v -> onOptionClicked(options, v));
        }

        private void onOptionClicked(GeneratedOptions options, View v) {
            GeneratedOptionsFragment.dispatchOption(GeneratedOptionsFragment.this, options);
        }


        @Override
        public int getItemCount() {
            return optionsList.size();
        }
    }

    /**
     * Label sent to analytics; null for flags 5, 9 and any unlisted flag, which makes applyOption
     * skip the tracking.
     */
    public final String getOptionLabel(int optionFlag) {
        switch (optionFlag) {
            case 0:
                return "智能联想";
            case 1:
                return "一键导图";
            case 2:
                return "智能注释";
            case 3:
                return "润色";
            case 4:
                return "翻译";
            case 5:
                return null;
            case 6:
                return "头脑风暴";
            case 7:
                return "swot分析";
            case 8:
                return "精简";
            case 9:
                return null;
            case 12:
                return "AI智能助手";
            case 13:
                return "ai绘画";
            case 20:
                return "一键导图";
            default:
                return null;
        }
    }

    /**
     * Static bridge that the adapter's click handler uses to reach applyOption.
     */
    public static void dispatchOption(GeneratedOptionsFragment generatedOptionsFragment, GeneratedOptions generatedOptions) {
        generatedOptionsFragment.applyOption(generatedOptions);
    }

    public final void applyOption(GeneratedOptions options) {
        // Without network nothing else happens: no tracking, the menu stays open and no close
        // event is posted.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            showMessage2(getString(R.string.tip_check_network));
            return;
        }

        String aiType = getOptionLabel(options.flag);
        if (aiType != null) {
            // The function source is set before the click is tracked, so the event carries the
            // current insert entry source.
            BoardEventHelper.getInstance().setBoardAiFunctionSource(BoardEventHelper.getInstance().getBoardInsertEntrySource());
            BoardEventHelper.getInstance().trackAiFunctionClick(aiType);
        }
        // Closes the menu before the document check, so it closes even when no document is active.
        pageMenuViewModel.closeMenu();

        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null) {
            return;
        }

        //获取画布选中对象
        EDMMShape shape = doc.getDocAider().getActiveShape();
        //画布选中对象存在 表示有选中内容
        boolean hasShape = shape != null;
        //画布选中对象的文字描述
        String shapeText = hasShape ? shape.getOrCreateText().getTextBlock().getPlainText() : "";
        //选中对象的文字描述是否为空
        boolean hasText = hasShape && !TextUtils.isEmpty(shapeText.trim()) ? !shape.getTypeName().equals(shapeText) : false;

        //0、1 智能联想 / 一键导图
        if (options.flag == 0 || options.flag == 1) {
            //判断释放次数是否足够
            if (!isDotEnough) {
                // Passes the flag so the recharge dialog knows which action was blocked.
                InsertFileOpe.showRechargeDotDialog(getChildFragmentManager(), options.flag);
                return;
            }
            // With text on the selection, sends a request at once; without it, flag 0 opens a page
            // or screen and flag 1 opens a dialog.
            if (hasText) {
                showMindFileViewModel.setEditMode(EditModeConst.ModeAI);
                //优先使用路径拼接，为空时使用选中文本
                String prompt = buildShapePath(shape);
                // Falls back to the topic's own text when the ancestor path is blank.
                if (StringUtils.isBlank(prompt)) {
                    prompt = shapeText;
                }
                // Static tags are set before the request so it is recorded with this action and
                // type.
                GeneratedTextPresenter.setEventAiAction(eventAiAction);
                if (options.flag == 0) {
                    GeneratedTextPresenter.setEventAiType("AI智能助手");
                    // Flag 0 uses Options_Intelligent_Lenovo2 and flag 1 Options_One_Click2; both
                    // send the path prompt plus the raw topic text.
                    generatedTextViewModel.generatedTextPresenter.generateTextRequest(prompt, shapeText, GeneratedOptions.Options_Intelligent_Lenovo2, null, true, false);
                } else {
                    GeneratedTextPresenter.setEventAiType("一键生成导图");
                    generatedTextViewModel.generatedTextPresenter.generateTextRequest(prompt, shapeText, GeneratedOptions.Options_One_Click2, null, true, false);
                }
            } else if (options.flag == 0) {
                if (Device.getInstance().isTablet()) {
                    // This post also reaches this fragment's own aiActionEvent observer, replacing
                    // eventAiAction.
                    generatedTextViewModel.aiActionEvent.postValue("编辑");
                    pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_GENERATED_LENOVO);
                } else {
                    InsertFileOpe.openGeneratedTextType0(((EDBaseActivity) getActivity()), eventAiAction);
                }
            } else {
                // Flag 1 with no usable text lets the user enter input in a dialog instead.
                InsertFileOpe.showOneClickGenerateDialog(getChildFragmentManager(), options.flag, eventAiAction);
            }
        }
        //2、智能注释
        else if (options.flag == 2) {
            // Opened without any balance check.
            InsertFileOpe.openGeneratedTextType2(((EDBaseActivity) getActivity()), eventAiAction);
        }
        //3、润色
        else if (options.flag == 3) {
            // Polish checks the balance and switches to AI edit mode before the view model runs
            // it.
            if (!isDotEnough) {
                InsertFileOpe.showRechargeDotDialog(getChildFragmentManager(), options.flag);
                return;
            }
            showMindFileViewModel.setEditMode(EditModeConst.ModeAI);
            generatedTextViewModel.polishText(eventAiAction);
        }
        //4、翻译
        else if (options.flag == 4) {
            // Tablets show translation inside the side menu; phones open a separate screen.
            if (Device.getInstance().isTablet()) {
                generatedTextViewModel.aiActionEvent.postValue("编辑");
                pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_GENERATED_TRANSLATE);
            } else {
                InsertFileOpe.openGeneratedTextType4(((EDBaseActivity) getActivity()), eventAiAction);
            }

        }
        else if (options.flag == 5) {
            InsertFileOpe.openGeneratedTextType5(((EDBaseActivity) getActivity()), eventAiAction);
        }
        //8、 精简
        else if (options.flag == 8) {
            //判断释放次数是否足够
            if (!isDotEnough) {
                InsertFileOpe.showRechargeDotDialog(getChildFragmentManager(), options.flag);
                return;
            }
            // Same guard and mode switch as polish, then condenses through the view model.
            showMindFileViewModel.setEditMode(EditModeConst.ModeAI);
            generatedTextViewModel.condenseText(eventAiAction);
        }
        //12、AI智能助手-聊天
        else if (options.flag == 12) {
            //判断释放次数是否足够
            if (!isDotEnough) {
                InsertFileOpe.showRechargeDotDialog(getChildFragmentManager(), options.flag);
                return;
            }
            //如果有选中对象 针对选中内容进行修改
            if (hasText) {
                // Builds the prompt exactly as flags 0 and 1 do and sends the same request type as
                // flag 0.
                showMindFileViewModel.setEditMode(EditModeConst.ModeAI);
                //优先使用路径拼接，为空时使用选中文本
                String prompt = buildShapePath(shape);
                if (StringUtils.isBlank(prompt)) {
                    prompt = shapeText;
                }
                GeneratedTextPresenter.setEventAiAction(eventAiAction);
                GeneratedTextPresenter.setEventAiType("AI智能助手");
                generatedTextViewModel.generatedTextPresenter.generateTextRequest(prompt, shapeText, GeneratedOptions.Options_Intelligent_Lenovo2, null, true, false);
            } else if (Device.getInstance().isTablet()) {
                // On tablets without selected text the chat page opens inside the menu, its route
                // carrying URL-encoded entrance and type values.
                Map<String, String> params = new HashMap<>();
                String route = "/edrawAi/aiChat?burialEntrance=" + BoardEventHelper.getInstance().encodeUrl("编辑") + "&burialTypeName=" + BoardEventHelper.getInstance().encodeUrl("AI智能助手");
                params.put("route", route);
                pageMenuViewModel.openMenuWithExtras(PageMenuViewModel.INDEX_AI_CHAT, params);
            } else {
                // 打开ai助手
                InsertFileOpe.openFlutterPage(getActivity(), eventAiAction);
            }
        }
        //13、ai绘画
        else if (options.flag == 13) {
            // The same route string is built on both devices; only where it opens differs.
            if (Device.getInstance().isTablet()) {
                Map<String, String> params = new HashMap<>();
                String route = "/aiDraw/home?burialEntrance=" + eventAiAction + "&aiFunctionSource=" + BoardEventHelper.getInstance().getEncodedBoardInsertEntrySource();
                params.put("route", route);
                pageMenuViewModel.openMenuWithExtras(PageMenuViewModel.INDEX_AI_DRAW, params);
            } else {
                String route = "/aiDraw/home?burialEntrance=" + eventAiAction + "&aiFunctionSource=" + BoardEventHelper.getInstance().getEncodedBoardInsertEntrySource();
                InsertFileOpe.openAiHomeWithProtocol(getActivity(), route);
            }
        }
        // Posted only by paths that reach the end; the no-network, no-document and low-balance
        // returns skip it.
        generatedTextViewModel.closeOptionsDialog.postValue(true);
    }

    /**
     * 拼接主题节点路径
     */
    public static String buildShapePath(EDMMShape topScript) {
        // Starts with the topic's own text, which is returned when fewer than three texts are
        // collected.
        String shapePath = topScript.getOrCreateText().getTextBlock().getPlainText();
        List<String> children = new ArrayList<>();
        collectShapeTexts(children, topScript);
        // collectShapeTexts lists texts root first, with the selected topic last; the loop joins
        // all but that last one with "、". Example: root A, child B, selected C gives [A, B, C] and
        // the path "A、B".
        if (children.size() > 2) {
            shapePath = "";
            for (int i = 0; i < children.size() - 1; i++) {
                shapePath += children.get(i);
                if (i != (children.size() - 2)) {
                    shapePath += "、";
                }
            }
        }
        return shapePath;
    }

    public static void collectShapeTexts(List<String> result, EDShape edShape) {
        // A null shape ends the recursion when the chain has no further parent.
        if (edShape == null) {
            return;
        }

        // Shapes whose text equals their type name add nothing to the path.
        if (!edShape.getTypeName().equals(edShape.getOrCreateText().getTextBlock().getPlainText())) {
            // Inserting at index 0 while climbing puts ancestors before descendants.
            result.add(0, edShape.getOrCreateText().getTextBlock().getPlainText());
        }

        // Floating topics, callouts and summary topics jump to the page's main idea; other shapes
        // go to their super shape.
        if (edShape.getType() == ID_Schema4.ID4_Floating || edShape.getType() == ID_Schema4.ID4_Callout || edShape.getType() == ID_Schema4.ID4_SummaryTopic) {
            edShape = edShape.getHostPage().getMainIdea();
        } else {
            edShape = edShape.getSuperShape();
        }

        collectShapeTexts(result, edShape);
    }

    /**
     * Keeps the item binding so onBindViewHolder can reach the row's views directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemGeneratedOptionsBinding binding;

        public ViewHolder(@NonNull ItemGeneratedOptionsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
