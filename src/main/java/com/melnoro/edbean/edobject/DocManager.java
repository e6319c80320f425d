/*
 * Keeps the app's open documents in one static list with an index marking the active one, and
 * builds pages whose names don't clash inside a document. Closed or cached documents move from the
 * open list into a list of weak references, and clearCacheDelayed later hands a snapshot of that
 * list to releaseDocuments on a background thread, which clears each document still reachable. The
 * naming helpers gather the document's current page names and add a rising numeric suffix until a
 * free name is found. initialize fills EDTool's local strings and EDDocument.CURRENT_APP_VERSION
 * from the given context.
 */
package com.melnoro.edbean.edobject;

import android.content.Context;
import android.text.TextUtils;

import com.melnoro.edbean.R;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.DeviceInfoUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DocManager {

    /**
     * Eagerly created singleton; the static methods all act on its state, so an instance is only
     * needed for getActiveDocIndex.
     */
    static DocManager instance = new DocManager();

    private final List<EDDocument> documents = new ArrayList();

    /**
     * Documents taken out of the open list wait here, weakly held, until clearCacheDelayed passes
     * them to releaseDocuments.
     */
    private final List<WeakReference<EDDocument>> documentCacheList = new ArrayList<>();

    /**
     * Position in documents of the active one; createDocument, closeDocument and cacheAllDocuments
     * keep it inside the list, or at 0 once the list is empty.
     */
    private int activeDocIndex;

    private DocManager() {
    }

    public static DocManager getInstance() {
        return instance;
    }

    public static void initialize(Context context) {
        EDTool.initLocalStrings(context);
        EDDocument.CURRENT_APP_VERSION = DeviceInfoUtils.getVersionName(context);
    }

    public static void closeDocument(int index) {
        if (index < 0 || index >= instance.documents.size()) {
            return;
        }
        // The removed document is not cleared here; it only becomes part of the batch for the next
        // clearCacheDelayed.
        EDDocument doc = instance.documents.remove(index);
        instance.documentCacheList.add(new WeakReference<>(doc));
        DocManager docManager = instance;
        // Shifts the index so it keeps pointing at the same document, or at the one before it when
        // the active one itself was closed; e.g. with active 2, closing 1 or 2 leaves 1, closing 3
        // leaves 2. An active index of 0 stays 0, so closing the first document makes the new
        // first one active.
        if (docManager.activeDocIndex > 0 && index <= docManager.activeDocIndex) {
            docManager.activeDocIndex--;
        }
    }

    public static void clearCacheDelayed() {
        // Works on a copy so the live list can be emptied at once; the 5-second delay runs on the
        // computation scheduler, so releaseDocuments runs off the calling thread.
        Observable.just(new ArrayList<>(instance.documentCacheList))
                .delay(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(DocManager::releaseDocuments);
        // Emptied immediately, so documents closed after this call go into a fresh batch for the
        // next clearCacheDelayed.
        instance.documentCacheList.clear();
    }

    /**
     * Moves every open document into the weak cache and resets the index, so getActiveDocument
     * returns null until createDocument is called again.
     */
    public static void cacheAllDocuments() {
        for (EDDocument document : instance.documents) {
            instance.documentCacheList.add(new WeakReference<>(document));
        }
        instance.documents.clear();
        instance.activeDocIndex = 0;
    }

    public static EDDocument createDocument(Context context) {
        EDDocument document = EDDocument.createDocument(context.getApplicationContext());

        instance.documents.add(document);

        // The new document was just appended, so it becomes active at the last position.
        instance.activeDocIndex = instance.documents.indexOf(document);

        return document;
    }

    /**
     * Names the page uniquely against the document's existing page names. With no name the default
     * is the localized page prefix plus "-1", then "-2", "-3" and so on; with a given name such as
     * "Cover" already taken, it tries "Cover-1", then "Cover-2".
     */
    public static EDPage createPage(EDDocument document, String name) {
        if (document == null) {
            return null;
        }

        EDPage page = new EDPage(document);

        List<String> pages = new ArrayList();
        for (int i = 0; i < document.getPageList().size(); i++) {
            pages.add(document.getPageList().get(i).getName());
        }

        String defaultName;
        String newName;
        int count;
        if (TextUtils.isEmpty(name)) {
            name = ApplicationHolder.getString(R.string.tip_page_name) + "-1";
            newName = "";
            count = 2;
            defaultName = name;
        } else {
            newName = name;
            defaultName = "";
            count = 1;
        }

        // defaultName is non-empty only when no name was passed, which picks whether the suffix
        // goes after the localized prefix or after the caller's name.
        while (pages.contains(name)) {
            if (!TextUtils.isEmpty(defaultName)) {
                name = ApplicationHolder.getString(R.string.tip_page_name) + "-" + count;
            } else {
                name = newName + "-" + count;
            }
            count++;
        }

        page.setName(name);
        return page;
    }

    /**
     * Same naming rule as createPage, but the page gets the given width and height; here the local
     * name is non-empty only in the default case.
     */
    public static EDPage createPageWithSize(
            EDDocument document,
            String pageName,
            int width,
            int height
    ) {
        if (document == null) {
            return null;
        }

        EDPage page = new EDPage(document, width, height);

        List<String> pages = new ArrayList();
        for (int i = 0; i < document.getPageList().size(); i++) {
            pages.add(document.getPageList().get(i).getName());
        }

        String templateName;
        String name;
        int count;
        if (TextUtils.isEmpty(pageName)) {
            name = ApplicationHolder.getString(R.string.tip_page_name) + "-1";
            templateName = "";
            count = 2;
            pageName = name;
        } else {
            templateName = pageName;
            name = "";
            count = 1;
        }

        while (pages.contains(pageName)) {
            if (!TextUtils.isEmpty(name)) {
                pageName = ApplicationHolder.getString(R.string.tip_page_name) + "-" + count;
            } else {
                pageName = templateName + "-" + count;
            }
            count++;
        }

        page.setName(pageName);
        return page;
    }

    /**
     * Returns an unnamed page, skipping the search for a free name.
     */
    public static EDPage createEmptyPage(EDDocument document) {
        if (document == null) {
            return null;
        }
        return new EDPage(document);
    }

    /**
     * Picks a free name for a copy of a page without creating any page: a taken "Cover" becomes
     * "Cover_bak1", then "Cover_bak2"; an empty name falls back to the localized prefix with "-"
     * suffixes, and a name not yet in use comes back unchanged.
     */
    public static String makeBackupPageName(EDDocument document, String pageName) {

        List<String> pages = new ArrayList();
        for (int i = 0; i < document.getPageList().size(); i++) {
            pages.add(document.getPageList().get(i).getName());
        }

        String templateName;
        String name;
        int count;
        if (TextUtils.isEmpty(pageName)) {
            name = ApplicationHolder.getString(R.string.tip_page_name) + "-1";
            templateName = "";
            count = 2;
            pageName = name;
        } else {
            templateName = pageName;
            name = "";
            count = 1;
        }

        while (pages.contains(pageName)) {
            if (!TextUtils.isEmpty(name)) {
                pageName = ApplicationHolder.getString(R.string.tip_page_name) + "-" + count;
            } else {
                pageName = templateName + "_bak" + count;
            }
            count++;
        }

        return pageName;
    }

    public static boolean hasPageNamed(EDDocument document, String pageName) {

        List<String> pages = new ArrayList();
        for (int i = 0; i < document.getPageList().size(); i++) {
            pages.add(document.getPageList().get(i).getName());
        }
        // Exact, case-sensitive match through String.equals.
        return pages.contains(pageName);
    }

    public static EDDocument getActiveDocument() {
        // Null when nothing is open; otherwise relies on the other methods keeping activeDocIndex
        // in range.
        if (instance.documents.size() == 0) {
            return null;
        }

        return instance.documents.get(instance.activeDocIndex);
    }

    public static EDDocument getDocument(int index) {
        if (index < 0 || index >= instance.documents.size()) {
            return null;
        }
        return instance.documents.get(index);
    }

    /**
     * Documents already garbage-collected are skipped and the rest get clearDocument; the passed
     * list is emptied afterwards.
     */
    public static void releaseDocuments(ArrayList<WeakReference<EDDocument>> documents) {
        for (WeakReference<EDDocument> documentWeakReference : documents) {
            if (documentWeakReference.get() != null) {
                EDDocument document = documentWeakReference.get();
                document.clearDocument();
            }
        }
        documents.clear();
    }

    /**
     * Instance method that reads the singleton's state, so reach it through getInstance.
     */
    public int getActiveDocIndex() {
        return DocManager.instance.activeDocIndex;
    }

    /**
     * The context is only checked for null, giving an empty string when it is missing. The count
     * rises before each retry, so if prefix-1 and prefix-2 both exist the result is prefix-3.
     */
    public static String generatePageName(Context context, EDDocument document) {
        if (context == null) {
            return "";
        }

        List<String> pages = new ArrayList();
        for (int i = 0; i < document.getPageList().size(); i++) {
            pages.add(document.getPageList().get(i).getName());
        }

        String name = ApplicationHolder.getString(R.string.tip_page_name) + "-1";
        int count = 1;
        while (pages.contains(name)) {
            count++;
            name = ApplicationHolder.getString(R.string.tip_page_name) + "-" + count;
        }
        return name;
    }
}
