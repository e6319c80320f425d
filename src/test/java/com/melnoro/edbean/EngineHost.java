package com.melnoro.edbean;

import android.app.Application;
import android.os.Looper;

import com.melnoro.edbean.data.Template;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDConfig;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.EDGraph.XPath;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.draw.EBitmap;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.FileManage;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the engine tests share: the engine's part of the app's start (AppConfig.initialize:
 * ApplicationHolder, EDConfig, the drawing pools, DocManager), a new map as the editor makes one
 * from a template, and running file work on a worker thread as the app does.
 */
public final class EngineHost {
    private EngineHost() {
    }

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHolder.setApplication(app);
        FileManage.setRootPath(null);
        EDConfig.initInstance(app, null);
        EDPath.initPool();
        PainterPath.initPool();
        EDPoint.initPool();
        EDPaint.EPaint.initPool();
        XPath.initPool();
        EBitmap.initPool();
        DocManager.initialize(app);
        DocManager.cacheAllDocuments();
        return app;
    }

    /** A new map from a template (map layout, theme 88) whose main topic reads mainText. */
    static EDDocument newMap(Application app, String mainText) {
        EDDocument document = DocManager.createDocument(app);
        Template template = new Template();
        template.layId = LayoutMode.OLyt_Map.getLayout();
        template.themeId = 88;
        template.darkThemeId = 88;
        document.getDocAider().createPageFromTemplate(template, mainText, null, 1080, 1920);
        return document;
    }

    /** Adds a subtopic under parent through the topic's "+" button and gives it a text. */
    static EDMMShape addSubtopic(EDDocument document, EDMMShape parent, String text) {
        EDPage page = document.getDocAider().getActivePage();
        List<Integer> before = new ArrayList<>(parent.getSubShapeIdList());
        page.getSelectTool().addChildTopic(parent, document.getDocAider());
        for (Object id : parent.getSubShapeIdList()) {
            if (!before.contains(id)) {
                EDMMShape child = page.getShapeById((Integer) id);
                child.getTextBlock().setPlainText(text);
                child.refreshContentLayout();
                return child;
            }
        }
        return null;
    }

    static List<String> subtopicTexts(EDPage page, EDMMShape parent) {
        List<String> texts = new ArrayList<>();
        for (Object id : parent.getSubShapeIdList()) {
            texts.add(page.getShapeById((Integer) id).getTextBlock().getPlainText());
        }
        return texts;
    }

    /** Runs work on a worker thread (the app's file work refuses the main thread) and waits. */
    static <T> T onWorker(java.util.concurrent.Callable<T> work) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            try {
                result.set(work.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        thread.start();
        thread.join();
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    static void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
