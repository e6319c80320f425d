/*
 * Builds the quick-start menu and routes its clicks. Each QuickStartMenu carries an action number.
 * After recording entry-source labels for statistics, onQuickStartMenuClick either posts a
 * QUICK_START value to the view model's FilePresenter or selects an AI generation option on its
 * AiGeneratePresenter. reportAiGenerate is the shared analytics step: it stores the source and
 * option name in static fields of AiGenerateParams and reports an Ai_analysis_click event.
 */
package com.melnoro.mindmaster.view.app_view.file;

import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.data.QuickStartMenu;
import com.melnoro.ednet.retrofit.model.aigc.AiGenerateParams;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.file.create_doc.AiGeneratePresenter;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.ApplicationHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickStartHelper {

    /**
     * Display order is actions 2, 3, 5, 6, 4; a click's behaviour depends on the action number,
     * not the position.
     */
    public static List getQuickStartMenus() {
        List quickStartMenus = new ArrayList();
        quickStartMenus.add(new QuickStartMenu(R.mipmap.ic_menu_in_a_word, ApplicationHolder.getString(com.melnoro.edbean.R.string.ai_generate_one_word_to_mm), 2));
        quickStartMenus.add(new QuickStartMenu(R.mipmap.ic_import_file, ApplicationHolder.getString(com.melnoro.edbean.R.string.import_file), 3));
        quickStartMenus.add(new QuickStartMenu(R.mipmap.ic_ransack_memory, ApplicationHolder.getString(com.melnoro.edbean.R.string.tip_update_content_title_one), 5));
        quickStartMenus.add(new QuickStartMenu(R.mipmap.ic_menu_link, ApplicationHolder.getString(com.melnoro.edbean.R.string.tip_link_to_mindmap), 6));
        quickStartMenus.add(new QuickStartMenu(R.mipmap.ic_cloud_note, ApplicationHolder.getString(com.melnoro.edbean.R.string.quick_start_new_cloud_note), 4));
        return quickStartMenus;
    }


    /**
     * Selects option -1 without calling reportAiGenerate, unlike startAiGenerateBlank.
     */
    public static void startAiGenerateDefault(MainViewModel viewModel){
        StatisticsAppEvent.setCreateEntrySource("\u6587\u4ef6\u9875\u9876\u90e8");
        BoardEventHelper.getInstance().setBoardAiFunctionSource("\u6587\u4ef6\u9875\u9876\u90e8");
        viewModel.aiGeneratePresenter.setAiGenerateOption(-1);
    }

    public static void startAiGenerateBlank(MainViewModel viewModel) {
        reportAiGenerate(0);
        viewModel.aiGeneratePresenter.setAiGenerateOption(0);
    }

    /**
     * Writes the static source and name on AiGenerateParams before reporting, so they hold this
     * option until the next call. The source label used here differs from the one given to
     * StatisticsAppEvent and BoardEventHelper.
     */
    public static void reportAiGenerate(int optionId) {
        String functionName = AiGeneratePresenter.getOptionName(optionId);
        AiGenerateParams.AI_FUNCTION_SOURCE = "\u9996\u9875\u9876\u90e8";
        AiGenerateParams.AI_FUNCTION_NAME = functionName;
        Map params = new HashMap();
        params.put("function_source", "\u9996\u9875\u9876\u90e8");
        params.put("function_name", functionName);
        BaseStatisticsUtils.reportEventWithParams("Ai_analysis_click", params);
        StatisticsAppEvent.setAiGenerateSource("\u6587\u4ef6\u9875\u9876\u90e8");
        BoardEventHelper.getInstance().setBoardAiFunctionSource("\u6587\u4ef6\u9875\u9876\u90e8");
        BoardEventHelper.getInstance().trackAiFunctionClick(functionName);
    }

    public static void onQuickStartMenuClick(MainViewModel viewModel, QuickStartMenu item) {
        StatisticsAppEvent.setCreateEntrySource("\u6587\u4ef6\u9875\u9876\u90e8");
        BoardEventHelper.getInstance().setBoardAiFunctionSource("\u6587\u4ef6\u9875\u9876\u90e8");
        // Action 3 selects option 4 without a report, while actions 6 and 2 report and then select
        // the option with the same number. Any other action only records the two sources set
        // above.
        switch (item.getAction()) {
            case 5:
                viewModel.filePresenter.quickStartFileEvent.postValue(FilePresenter.QUICK_START_FOR_RANSACK_MEMORY);
                break;
            // Besides posting the event, this reports a cloud-notes click and stores the same
            // label as the note function source.
            case 4:
                viewModel.filePresenter.quickStartFileEvent.postValue(FilePresenter.QUICK_START_FOR_CLOUD_NOTES);
                BaseStatisticsUtils.reportEventWithParam("cloudnotes_click",
                        "function_source", "\u9996\u9875\u9876\u90e8\u65b0\u5efa\u4e91\u7b14\u8bb0");
                BaseStatisticsUtils.setNoteFunctionSource("\u9996\u9875\u9876\u90e8\u65b0\u5efa\u4e91\u7b14\u8bb0");
                break;
            case 3:
                viewModel.aiGeneratePresenter.setAiGenerateOption(4);
                break;
            case 6:
                reportAiGenerate(6);
                viewModel.aiGeneratePresenter.setAiGenerateOption(6);
                break;
            case 2:
                reportAiGenerate(2);
                viewModel.aiGeneratePresenter.setAiGenerateOption(2);
                break;
        }
    }
}
