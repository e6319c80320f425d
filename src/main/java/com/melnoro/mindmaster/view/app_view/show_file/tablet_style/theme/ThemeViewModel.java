/*
 * Creates, uploads, lists, deletes and downloads user custom themes and applies a downloaded one
 * to the active document, reporting through three LiveData channels: the cloud theme list, a
 * loading flag and the resource id of a newly parsed theme. Work runs on RxJava io-scheduler
 * threads, which is why every result is sent with postValue. generateCustomTheme serializes the
 * active page's theme to a file named by its SHA-1 hash, uploadCustomTheme sends it, and on
 * success refreshCustomThemeList fetches the list; the loading flag set at the start stays true
 * until the last step of that chain clears it. Local theme files live at userDir/hash/hash.xml.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style.theme;

import android.app.Application;
import android.util.Xml;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.edobject.theme.EDThemeCustomData;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.RequestHelper;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseListResponse;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.webfile.ThemeCustomCloudData;
import com.melnoro.ednet.retrofit.service.themes.CustomThemeService;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.FileManage;
import com.melnoro.util.FileUtil;
import com.melnoro.util.LogUtils;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.xmlpull.v1.XmlPullParser;

public class ThemeViewModel extends AndroidViewModel {
    public static final String TAG = ThemeViewModel.class.getSimpleName();
    /**
     * Latest custom theme list from the server, posted only by refreshCustomThemeList when the
     * response reports success.
     */
    private SingleLiveData<List<ThemeCustomCloudData>> themeCustomDataListLiveData = new SingleLiveData<>();
    /**
     * Set true at the start of generate, delete and download, and set false at the end point of
     * each of those flows.
     */
    private SingleLiveData<Boolean> loadingLiveData = new SingleLiveData<>();
    /**
     * Theme resource id returned by parseThemes, posted only when it is greater than zero.
     */
    private SingleLiveData<Integer> changeThemeLiveData = new SingleLiveData<>();

    public ThemeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Wraps the name in a one-item Observable so that createCustomThemeData, which writes files,
     * runs on an io thread rather than on the caller's. A null result or any thrown exception
     * shows the generation-failed toast and clears loading; otherwise loading stays set until the
     * upload chain ends.
     */
    public void generateCustomTheme(String themeName) {
        loadingLiveData.postValue(true);
        Observable.just(themeName).subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String themeName) {
                try {
                    EDThemeCustomData themeCustomData = createCustomThemeData(AppConfig.getInstance().getUsername(), themeName);
                    if (themeCustomData != null) {
                        LogUtils.logInfo(TAG, "themeCustomData = " + themeCustomData);
                        uploadCustomTheme(themeCustomData);
                    } else {
                        ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_theme_gen_failed));
                        loadingLiveData.postValue(false);
                    }
                } catch (Exception e) {
                    ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_theme_gen_failed));
                    loadingLiveData.postValue(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                loadingLiveData.postValue(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * On success loading stays set, because refreshCustomThemeList clears it after fetching; on
     * failure this picks a toast by response code and clears loading itself.
     */
    public void uploadCustomTheme(EDThemeCustomData customData){
        getCustomThemeService().uploadCustomTheme(createUploadBody(customData))
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        //自定义主题数量已达上限
                        if (response.getCode() == 211111) {
                            ToastUtils.showShortToast(AppConfig.getLocalizedString(
                                    R.string.tip_theme_num_max));
                        } else if (response.getCode() == 211001) {
                            ToastUtils.showShortToast(AppConfig.getLocalizedString(
                                    R.string.tip_theme_exist));
                        } else {
                            ToastUtils.showShortToast(AppConfig.getLocalizedString(
                                    R.string.tip_theme_upload_failed));
                        }
                        loadingLiveData.postValue(false);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        LogUtils.logInfo(TAG, "uploadCustomTheme onSuccess");
                        refreshCustomThemeList();
                    }
                });
    }

    /**
     * Returns null when there is no active document, no active page, or no theme at that page's
     * theme index. The theme is written into a Themes node, saved under a timestamp name, then
     * copied to a path named by its SHA-1, so identical content for one user always lands in the
     * same file; a hash h gives userDir + "h/h.xml".
     */
    public static EDThemeCustomData createCustomThemeData(String username, String name) {
        // Only the path separator, placed between the hash folder and the file name.
        final String workDir = File.separator;
        EDDocument activeDoc = DocManager.getActiveDocument();
        if (activeDoc == null) {
            return null;
        }
        EDPage firstPage = activeDoc.getDocAider().getActivePage();
        if (firstPage == null) {
            return null;
        }
        XmlNode xmlThemes = XmlNode.createNode("Themes");
        int themeIndex = activeDoc.getThemeManager().indexOfTheme(firstPage.getTheme());
        EDTheme theme = activeDoc.getThemeManager().getThemes().getThemeAt(themeIndex);
        if (theme == null) {
            return null;
        }
        theme.writeResolvedToXml(xmlThemes);
        String userDir = FileManage.getUserDir(username);
        // 先写入临时文件，再按内容哈希移动到正式位置
        String tmp = userDir + System.currentTimeMillis() + ".xml";
        xmlThemes.saveToFile(new File(tmp));
        // The hash can only be taken after the file is written, since the final path is derived
        // from it; the temporary file is deleted once copied.
        String hash = FileUtil.getFileSha1(tmp);
        String filePath = userDir + hash + workDir + hash + ".xml";
        FileManage.copyFile(tmp, filePath);
        FileManage.deleteFile(tmp);
        EDThemeCustomData data = new EDThemeCustomData();
        data.setName(name);
        data.setId(theme.getThemeId());
        data.setHash(hash);
        data.setPath(filePath);
        return data;
    }

    /**
     * Builds a form with the XML file as part xml_file plus hash, name and a fixed from value. The
     * file is referenced by path, so it must still exist when the request body is written.
     */
    public final RequestBody createUploadBody(EDThemeCustomData customData) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        File file = new File(customData.getPath());
        RequestBody fileBody = RequestBody.create(file, MediaType.parse("application/xml"));
        builder.addFormDataPart("xml_file", file.getName(), fileBody);
        builder.addFormDataPart("hash", customData.getHash());
        builder.addFormDataPart("name", customData.getName());
        builder.addFormDataPart("from", "import/user");
        return builder.build();
    }

    /**
     * Clears loading whether the call succeeds or fails, which ends the generate and delete flows.
     * The list is posted only when the response reports success, so a failed response leaves the
     * previous list in place.
     */
    public void refreshCustomThemeList() {
        getCustomThemeService().customThemeList().subscribeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseListResponse<ThemeCustomCloudData>>() {
            @Override
            public void onSuccess(BaseListResponse<ThemeCustomCloudData> response) {
                if (response != null && response.isSuccess()) {
                    List<ThemeCustomCloudData> data = response.getData();
                    themeCustomDataListLiveData.postValue(data);
                }
                loadingLiveData.postValue(false);
            }

            @Override
            public void onFail(BaseListResponse<ThemeCustomCloudData> response) {
                super.onFail(response);
                loadingLiveData.postValue(false);
            }
        });
    }

    /**
     * Sends the theme id as a JSON body; on success the list is refetched, which also clears
     * loading, and on failure loading is cleared here.
     */
    public void deleteCloudTheme(ThemeCustomCloudData customCloudData) {
        loadingLiveData.postValue(true);
        Map<String, String> map = new HashMap<>();
        map.put("theme_id", String.valueOf(customCloudData.getId()));
        getCustomThemeService().deleteCustomTheme(RequestHelper.toJsonBody(map)).subscribeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                ToastUtils.showShortToast(R.string.tip_delete_success);
                refreshCustomThemeList();
            }

            @Override
            public void onFail(BaseResponse response) {
                super.onFail(response);
                ToastUtils.showShortToast(R.string.tip_delete_fail);
                loadingLiveData.postValue(false);
            }
        });
    }

    /**
     * Uses the cached local file when present and skips the network; otherwise it fetches the XML
     * text, writes it to the same hash-named path and then parses it. A path whose canonical form
     * falls outside userDir is rejected before any read or write, with loading cleared.
     */
    public void downloadCloudTheme(ThemeCustomCloudData themeCustomData) {
        loadingLiveData.postValue(true);
        String userDir = FileManage.getUserDir(AppConfig.getInstance().getUsername());
        String saveFilePath = userDir + themeCustomData.getHash() + File.separator + themeCustomData.getHash() + ".xml";
        File file = new File(saveFilePath);
        if (!isInsideDir(userDir, file)) {
            loadingLiveData.postValue(false);
            return;
        }
        // 本地已有缓存则直接加载，否则先从云端下载
        if (file.exists()) {
            loadCustomThemeFromFile(themeCustomData.getHash());
        } else {
            getCustomThemeService().downloadCustomTheme(themeCustomData.getHash()).subscribeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse<String>>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    if (response.isSuccess()) {
                        try {
                            // Any exception here, such as a null body, clears loading; parsing
                            // errors are handled inside loadCustomThemeFromFile.
                            String xml = (String) response.getData();
                            FileManage.writeBytes(file, xml.getBytes(StandardCharsets.UTF_8));
                            loadCustomThemeFromFile(themeCustomData.getHash());
                        } catch (Exception e) {
                            loadingLiveData.postValue(false);
                        }
                    }
                }

                @Override
                public void onFail(BaseResponse response) {
                    super.onFail(response);
                    loadingLiveData.postValue(false);
                }
            });
        }
    }

    /**
     * Parses the hash-named file into the active document's theme manager. Every exception is
     * swallowed and loading is cleared at the end in all cases, while changeThemeLiveData fires
     * only when parseThemes returns an id above zero; with no active document nothing is parsed.
     */
    public final void loadCustomThemeFromFile(String fileNameHash) {
        String userDir = FileManage.getUserDir(AppConfig.getInstance().getUsername());
        String fileName = fileNameHash + File.separator + fileNameHash + ".xml";
        String filePath = userDir + fileName;
        try {
            if (!isInsideDir(userDir, new File(filePath))) {
                loadingLiveData.postValue(false);
                return;
            }
            // try-with-resources closes the stream even when parsing throws.
            try (InputStream inputStream = new FileInputStream(filePath)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, StandardCharsets.UTF_8.toString());
            EDDocument document = DocManager.getActiveDocument();
            if (document != null) {
                int resID = document.getThemeManager().parseThemes(parser);
                LogUtils.logInfo(TAG, "loadCustomThemeFromFile id=" + resID);
                if (resID > 0) {
                    changeThemeLiveData.postValue(resID);
                }
            }
            }
        } catch (Exception ignored) {

        }
        loadingLiveData.postValue(false);
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * The base gets a trailing separator so that a sibling with a longer name is not accepted:
     * base /u/a rejects /u/ab/x.xml but accepts /u/a/x.xml. An IOException on either path counts
     * as outside.
     */
    private static boolean isInsideDir(String baseDir, File file) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public SingleLiveData<List<ThemeCustomCloudData>> getThemeCustomDataListLiveData() {
        return themeCustomDataListLiveData;
    }

    public SingleLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    /**
     * Asks ServiceFactory for the service on each call instead of holding a reference.
     */
    public CustomThemeService getCustomThemeService() {
        return ServiceFactory.getService(CustomThemeService.class);
    }

    public SingleLiveData<Integer> getChangeThemeLiveData() {
        return changeThemeLiveData;
    }
}
