/*
 * Holds the intent extra keys that CropImageActivity and its callers share, and the Parcelable
 * result returned under CROP_IMAGE_EXTRA_RESULT. Callers pack the source URI and the options into
 * a bundle under CROP_IMAGE_EXTRA_BUNDLE. The activity answers with an ActivityResult that carries
 * the source URI, the written URI and any error text.
 */
package com.melnoro.custom_view.cropper;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The keys CropImageActivity is started and answers with, and the result it hands back.
 */
public final class CropImage {

    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String CROP_IMAGE_EXTRA_BUNDLE = "CROP_IMAGE_EXTRA_BUNDLE";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    /**
     * The constructor is private because the class only holds constants and the nested result
     * type.
     */
    private CropImage() {
    }

    /** The outcome of a crop: the source, the written image's URI, or the error. */
    public static final class ActivityResult implements Parcelable {
        private final Uri originalUri;
        private final Uri uri;
        private final String error;

        public ActivityResult(Uri originalUri, Uri uri, Exception error) {
            this.originalUri = originalUri;
            this.uri = uri;
            // Only the exception's message text is kept, so the result can be parcelled;
            // String.valueOf turns a null message into the string "null", so a failure with no
            // message still reports isSuccessful as false.
            this.error = error == null ? null : String.valueOf(error.getMessage());
        }

        /**
         * Reads the fields in the same order writeToParcel writes them; changing one order without
         * the other mixes up the fields.
         */
        private ActivityResult(Parcel in) {
            originalUri = in.readParcelable(Uri.class.getClassLoader());
            uri = in.readParcelable(Uri.class.getClassLoader());
            error = in.readString();
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Uri getUri() {
            return uri;
        }

        /**
         * Success depends only on there being no error, so a result can be successful with a null
         * uri, as when no output image is written.
         */
        public boolean isSuccessful() {
            return error == null;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(originalUri, flags);
            dest.writeParcelable(uri, flags);
            dest.writeString(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
