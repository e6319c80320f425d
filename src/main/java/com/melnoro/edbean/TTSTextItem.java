/*
 * Holds a text string tied to a shape id and a level, plus an item index, a status and a config
 * version that callers set after construction. Text, shapeId and level have no setters, so they
 * are fixed once the object is built; the class is Serializable, so all six fields travel
 * together.
 */
package com.melnoro.edbean;

import java.io.Serializable;

public class TTSTextItem implements Serializable {
    private String text;
    private int shapeId;
    private int level;
    private int itemIndex;
    private int ttsStatus;
    private long configVersion;

    /**
     * Level defaults to 0 here; itemIndex, ttsStatus and configVersion stay at their zero defaults
     * until their setters run.
     */
    public TTSTextItem(String text, int shapeId) {
        this.text = text;
        this.shapeId = shapeId;
        this.level = 0;
    }

    public TTSTextItem(String text, int shapeId, int level) {
        this.text = text;
        this.shapeId = shapeId;
        this.level = level;
    }

    public long getConfigVersion() {
        return configVersion;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public int getLevel() {
        return level;
    }

    public int getShapeId() {
        return shapeId;
    }

    public String getText() {
        return text;
    }

    public int getTtsStatus() {
        return ttsStatus;
    }

    public void setConfigVersion(long configVersion) {
        this.configVersion = configVersion;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public void setTtsStatus(int ttsStatus) {
        this.ttsStatus = ttsStatus;
    }

    /**
     * Prints all six fields, with text in single quotes; for example, text "Hi" with shapeId 3
     * gives TTSTextItem{text='Hi', shapeId=3, level=0, itemIndex=0, ttsStatus=0, configVersion=0}.
     */
    @Override
    public String toString() {
        return "TTSTextItem{" +
                "text='" + text + '\'' +
                ", shapeId=" + shapeId +
                ", level=" + level +
                ", itemIndex=" + itemIndex +
                ", ttsStatus=" + ttsStatus +
                ", configVersion=" + configVersion +
                '}';
    }
}
