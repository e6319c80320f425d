/*
 * Loads clipart metadata from bundled asset XML files and inserts a chosen clipart into the active
 * document. loadClipartGroups moves the work onto the RxJava computation scheduler. There, the
 * library-names file for the current language fills clipartGroupDataMap with one ClipartGroupData
 * per group, and each group's symbol file is then parsed into its ClipartData list. Each finished
 * group is posted to groupDataSingleLiveData, while currentGroupData holds the group the user
 * picked. Clipart at position 8 or higher is gated by subscription feature 32.
 */
package com.melnoro.mindmaster.view.app_view.show_file.clipart;

import android.app.Application;
import android.util.Xml;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.AndroidViewModel;

import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ClipartViewModel extends AndroidViewModel {
    /**
     * Asset locations: SVG resources, per-language group-name files, the fallback group-name file,
     * and per-group symbol lists.
     */
    private static final String clipartResFolder = "clipart/res/";
    private static final String clipartGroupI18NFolder = "clipart/config/library/";
    private static final String clipartGroupConfigPath = "clipart/config/LibNames.xml";
    private static final String clipartGroupDetailConfigFolder = "clipart/config/Symbols/";

    /**
     * Keyed by each group's NameU. Insertion order keeps groups in the order the names file lists
     * them, and a reload updates names in place instead of adding duplicates. It is written on the
     * computation thread during parsing.
     */
    private final Map<String, ClipartGroupData> clipartGroupDataMap = new LinkedHashMap<>();

    /**
     * Set by the fragment when a group is tapped and read back by getCurrentClipartList.
     */
    private SingleLiveData<ClipartGroupData> currentGroupData = new SingleLiveData<>();
    private SingleLiveData<ClipartGroupData> groupDataSingleLiveData = new SingleLiveData<>();

    public ClipartViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Positions 0 to 7 never require a subscription; from 8 on, the result is true only when
     * canUseFeature(32) is false. For example, position 8 without the feature returns true.
     */
    public static boolean requiresSubscription(ClipartData clipartData) {
        int position = clipartData.getPosition();
        if (position >= 8) {
            return !SubscriptionUtils.canUseFeature(32);
        }

        return false;
    }

    /**
     * The Boolean from the Rx stream is ignored; names are parsed first because
     * loadAllGroupSymbols iterates the map they fill.
     */
    private void reloadClipartConfig(Boolean aBoolean) {
        loadLibraryNames();
        loadAllGroupSymbols();
    }

    public SingleLiveData<ClipartGroupData> getCurrentGroupData() {
        return currentGroupData;
    }

    /**
     * Returns a new empty list, not null, when no group has been selected yet.
     */
    public List<ClipartData> getCurrentClipartList() {
        ClipartGroupData currentData = currentGroupData.getValue();
        if (currentData != null) {
            return currentData.getClipartDataList();
        }
        return new ArrayList<>();
    }

    public SingleLiveData<ClipartGroupData> getGroupDataLiveData() {
        return groupDataSingleLiveData;
    }

    public void insertClipart(FragmentManager fragmentManager, ClipartData data) {
        try {
            // Short-circuits: positions below 8 skip the subscription check; otherwise insertion
            // happens only when checkFeatureOrShowUpgrade returns true.
            if (data.getPosition() < 8 || SubscriptionUtils.checkFeatureOrShowUpgrade(32, fragmentManager)) {
                String svgPath = data.getResPath();
                DocManager.getInstance().getActiveDocument().getDocAider().insertClipArt(svgPath);
                // Success is tracked only after insertClipArt returns; any exception is printed
                // and swallowed, so the caller never sees a failure.
                BoardEventHelper.getInstance().trackCanvasInsertSuccess("剪贴画");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadClipartGroups() {
        // Because observeOn is used, the single emission and reloadClipartConfig run on a
        // computation thread, so results can only be handed on through postValue.
        Observable.just(true)
                .observeOn(Schedulers.computation())
                .subscribe(this::reloadClipartConfig);
    }

    public void loadLibraryNames() {
        // The language code is lower-cased to build the file name; for example, "EN" gives
        // clipart/config/library/LibNames_en.xml.
        String lang = AppConfig.getInstance().getLanguageCode().toLowerCase();
        String fileName = "LibNames_" + lang + ".xml";
        String i18nFilePath = clipartGroupI18NFolder + fileName;
        parseLibraryNames(i18nFilePath);
    }


    public final void loadGroupSymbols(ClipartGroupData clipartGroupData) {
        // Spaces are stripped from the search name: "Basic Shapes" becomes BasicShapes, giving
        // clipart/config/Symbols/BasicShapes.xml and the prefix
        // clipart/res/BasicShapes/BasicShapes-.
        String searchName = clipartGroupData.getSearchName().replace(" ", "");
        String groupConfigPath = clipartGroupDetailConfigFolder + searchName + ".xml";
        String clipartPathPrefix = clipartResFolder + searchName + "/" + searchName + "-";

        XmlPullParser parser = android.util.Xml.newPullParser();
        InputStream inputStream = null;

        List<ClipartData> clipartDataList = new ArrayList<>();
        // A fresh list replaces the group's previous one before parsing, so each reload rebuilds
        // it. On a parse error, the group keeps the items read up to that point.
        clipartGroupData.setClipartDataList(clipartDataList);

        try {
            inputStream = AppConfig.getApplication().getAssets().open(groupConfigPath);
            parser.setInput(inputStream, AppConfig.getLocalizedString(R.string.utf_8));

            int eventType = parser.getEventType();
            // promptLang is not reset for each Item, so an Item without a Lang attribute keeps the
            // previous Item's value.
            String promptU = "";
            String promptLang = "";
            String promptName = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("Item".equals(parser.getName())) {
                        promptU = parser.getAttributeValue("", "PromptU");
                        for (int i = 0; i < parser.getAttributeCount(); ++i) {
                            if ("PromptU".equals(parser.getAttributeName(i))) {
                                promptU = parser.getAttributeValue(i);
                            }
                            if ("Lang".equals(parser.getAttributeName(i))) {
                                promptLang = parser.getAttributeValue(i);
                            }
                            if ("NameU".equals(parser.getAttributeName(i))) {
                                promptName = parser.getAttributeValue(i);
                            }
                        }

                        // Spaces are also stripped from PromptU; for example, "Red Star" gives
                        // clipart/res/BasicShapes/BasicShapes-RedStar.svg.
                        String clipartPath = clipartPathPrefix + promptU.replace(" ", "") + ".svg";
                        ClipartData clipartData = ClipartData
                                .newBuilder()
                                .setPrompt(promptU)
                                .setLang(promptLang)
                                .setResPath(clipartPath)
                                .build();
                        clipartDataList.add(clipartData);
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }

        // Posted even when the symbol file could not be opened, in which case the group carries an
        // empty list.
        groupDataSingleLiveData.postValue(clipartGroupData);

    }

    public final void loadAllGroupSymbols() {
        // Groups are parsed one after another in map order, and each one posts its own result.
        for (Map.Entry<String, ClipartGroupData> stringClipartGroupDataEntry : clipartGroupDataMap.entrySet()) {
            ClipartGroupData clipartGroupData = stringClipartGroupDataEntry.getValue();
            loadGroupSymbols(clipartGroupData);
        }

    }

    public final void parseLibraryNames(String path) {
        XmlPullParser parser = Xml.newPullParser();
        InputStream inputStream = null;
        try {
            try {
                inputStream = AppConfig.getApplication().getAssets().open(path);

            } catch (Exception e) {
                // Falls back to the default names file when the language-specific one cannot be
                // opened. If that also fails, the outer catch ends parsing and leaves the map
                // unchanged.
                inputStream = AppConfig.getApplication().getAssets().open(clipartGroupConfigPath);
            }

            parser.setInput(inputStream, AppConfig.getLocalizedString(R.string.utf_8));

            int eventType = parser.getEventType();
            // name and clipartGroupPath carry over between Gallary tags, so a tag that lacks one
            // of these attributes reuses the previous tag's value.
            String name = "";
            String clipartGroupPath = "";
            // 解析库文件
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("Gallary".equals(parser.getName())) {
                        for (int i = 0; i < parser.getAttributeCount(); ++i) {
                            if ("Name".equals(parser.getAttributeName(i))) {
                                name = parser.getAttributeValue(i);
                            }
                            if ("NameU".equals(parser.getAttributeName(i))) {
                                clipartGroupPath = parser.getAttributeValue(i);
                            }
                        }

                        // An existing entry only gets its display name updated and keeps its
                        // clipart list; a new NameU adds a group at the end of the map.
                        if (clipartGroupDataMap.get(clipartGroupPath) != null) {
                            ClipartGroupData currentData = clipartGroupDataMap.get(clipartGroupPath);
                            currentData.setName(name);
                        } else {
                            ClipartGroupData clipartGroupData = ClipartGroupData
                                    .newBuilder()
                                    .setSearchName(clipartGroupPath)
                                    .setName(name)
                                    .build();
                            clipartGroupDataMap.put(clipartGroupPath, clipartGroupData);
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

}
