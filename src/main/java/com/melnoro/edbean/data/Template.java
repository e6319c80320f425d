/*
 * Holds a template's fields in public fields and is Parcelable so it can travel in a Bundle or
 * Intent. The Parcel constructor reads the fields in exactly the order writeToParcel writes them.
 * Adding or reordering a field means changing both together, or values are read into the wrong
 * fields.
 */
package com.melnoro.edbean.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the template gallery: names, layout and theme ids, icon, description and whether
 * it opens as an outline. Passed between screens in a Bundle.
 */
public class Template implements Parcelable {
    public String nameU;
    public String name;
    public int layId;
    public int themeId;
    public int darkThemeId;
    public String icon;
    public String description;
    /**
     * An int flag written with writeInt; it can be set directly or through setOutline, and nothing
     * here limits its values.
     */
    public int isOutline;

    public Template() {
    }

    protected Template(Parcel in) {
        nameU = in.readString();
        name = in.readString();
        layId = in.readInt();
        themeId = in.readInt();
        darkThemeId = in.readInt();
        icon = in.readString();
        description = in.readString();
        isOutline = in.readInt();
    }

    public void setOutline(int outline) {
        isOutline = outline;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nameU);
        dest.writeString(name);
        dest.writeInt(layId);
        dest.writeInt(themeId);
        dest.writeInt(darkThemeId);
        dest.writeString(icon);
        dest.writeString(description);
        dest.writeInt(isOutline);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android reads this static CREATOR field to rebuild Template instances and arrays from a
     * Parcel.
     */
    public static final Creator<Template> CREATOR = new Creator<Template>() {
        @Override
        public Template createFromParcel(Parcel in) {
            return new Template(in);
        }

        @Override
        public Template[] newArray(int size) {
            return new Template[size];
        }
    };
}
