package com.melnoro.edbean.host;

import com.google.gson.Gson;
import com.melnoro.edbean.edobject.EDDocumentKiwi;
import com.melnoro.edbean.kiwi.KWObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * Stands in, on the Robolectric host, for the app's native kiwi library (native-kiwi-lib), which
 * can't be had here: a page's KWObject tree is written to and read from its page file as JSON
 * instead of the kiwi binary encoding. The schema file the app passes along is not needed.
 */
@Implements(EDDocumentKiwi.class)
public class ShadowEDDocumentKiwi {
    private static final Gson GSON = new Gson();

    @Implementation
    protected static void __staticInitializer__() {
        // the native library is not loaded: this class does its work
    }

    @Implementation
    protected static KWObject parseFromKiwi(String path, String schemaPath) {
        try (Reader reader = new FileReader(path)) {
            return GSON.fromJson(reader, KWObject.class);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    @Implementation
    protected static boolean saveToKiwi(KWObject object, String path) {
        try (Writer writer = new FileWriter(new File(path))) {
            GSON.toJson(object, writer);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
