/*
 * Holds an image's name, file path, width, height, index, and a font family and size. It finds the
 * file to use either from its own path or through an EDDocument. Display sizes are clamped to at
 * least 5.
 */
package com.melnoro.edbean.edobject.text;

import android.text.TextUtils;

import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.MediaObject;

import java.io.File;

public class EDImageData implements Cloneable, MediaObject {
    String family = Typefaces.SANS_SERIF;
    float height;
    int ix;
    String name;
    public String path;
    float size = 14f;
    float width;

    @Override // java.lang.Object
    public EDImageData clone() {
        EDImageData imageData = new EDImageData();
        imageData.size = this.size;
        imageData.width = this.width;
        imageData.height = this.height;
        imageData.family = this.family;
        imageData.name = this.name;
        imageData.ix = this.ix;

        // An empty path is not copied, so the clone keeps its default null path.
        if (!TextUtils.isEmpty(path)) {
            imageData.setPath(path);
        }

        return imageData;
    }

    public String getFamily() {
        return this.family;
    }

    public float getDisplayHeight() {
        // Clamps to 5 so that an unset height still gives a visible box: 0 yields 5.0 and 40
        // yields 40.0.
        return Math.max(this.height, 5.0f);
    }

    /**
     * Never less than 5, like the height.
     */
    public float getDisplayWidth() {
        return Math.max(this.width, 5.0f);
    }

    public int getIndex() {
        return this.ix;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns the stored path when that file exists on disk, else the document's target for the
     * image name. Without a document the result is an empty string.
     */
    public String resolvePath(EDDocument document) {
        if (!TextUtils.isEmpty(this.path) && new File(this.path).exists()) {
            return this.path;
        }

        if (document != null) {
            return document.resolveRelTarget(this.name);
        }

        return "";
    }

    public String syncPath(EDDocument document) {
        // document must not be null. The path it returns replaces the stored one when they differ
        // and is returned either way.
        String mPath = document.resolveMediaPath(this.path);
        if (!mPath.equals(this.path)) {
            this.path = mPath;
        }
        return mPath;
    }

    public float getClampedHeight() {
        // Uses the same clamp as getDisplayHeight.
        return Math.max(this.height, 5.0f);
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setIndex(int index) {
        this.ix = index;
    }

    public void setPath(String imagePath) {
        this.path = imagePath;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
