/*
 * Holds one chat row: its type, displayed content, original text, error message, state and message
 * id. The adapter changes these package-private fields directly. Parcelable support writes and
 * reads them in one fixed order.
 */
package com.melnoro.mindmaster.view.app_view.show_file.aigc;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class GeneratedChatData implements Parcelable {
    public static int Type_User = 0;
    public static int Type_Server = 1;
    public static int Type_Tip = 2;

    /**
     * The adapter moves a reply from Loading to Generating to Finish, or to Error and State_Error2
     * on failure.
     */
    public static int State_Loading = 0;
    public static int State_Finish = 1;
    public static int State_Generating = 2;
    public static int State_Error = -1;
    public static int State_Error2 = -2;

    /**
     * These fields have no setters; code in this package assigns them directly.
     */
    int type;
    String content;
    String oriText;
    String error;
    int state;

    String id;


    public GeneratedChatData() {
    }

    public int getType() {
        return type;
    }


    public String getContent() {
        return content;
    }


    public int getState() {
        return state;
    }

    public String getError() {
        return error;
    }

    public String getOriText() {
        return oriText;
    }

    public static final Creator<GeneratedChatData> CREATOR = new Creator<GeneratedChatData>() {
        @Override
        public GeneratedChatData createFromParcel(Parcel in) {
            return new GeneratedChatData(in);
        }

        @Override
        public GeneratedChatData[] newArray(int size) {
            return new GeneratedChatData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The write order is content, error, type, id, state, oriText, and it must match the reads
        // in the Parcel constructor.
        dest.writeString(content);
        dest.writeString(error);
        dest.writeInt(type);
        dest.writeString(id);
        dest.writeInt(state);
        dest.writeString(oriText);

    }

    public GeneratedChatData(Parcel parcel) {
        // Reads in the same order as writeToParcel; reordering either side would shift values into
        // the wrong fields.
        content = parcel.readString();
        error = parcel.readString();
        type = parcel.readInt();
        id = parcel.readString();
        state = parcel.readInt();
        oriText = parcel.readString();

    }
}
