/*
 * Holds an image attached to an outline node: the id of its object in the page, its resource path,
 * and its width and height, all fixed by the constructor. The image dialog loads the path, and
 * deletion uses the id to find the page object.
 */
package com.melnoro.mindmaster.view.app_view.show_file.outline_adapter;

public class OutlineImageNode {
    private final int id;
    private final String resPath;
    private final int width, height;

    public OutlineImageNode(int id, String resPath, int width, int height) {
        this.id = id;
        this.resPath = resPath;
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public String getResPath() {
        return resPath;
    }

    public int getWidth() {
        return width;
    }
}
