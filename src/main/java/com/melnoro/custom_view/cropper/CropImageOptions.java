/*
 * Carries the crop request from the caller to CropImageActivity inside the launch bundle, as
 * public fields with defaults plus a Parcelable form. writeToParcel and the Parcel constructor
 * must keep the same field order and encodings, because each read depends only on its position.
 */
package com.melnoro.custom_view.cropper;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What CropImageActivity is asked to do: the crop window's colors, the output (URI, format,
 * quality, size), the first crop window and rotation, and the rotate button's step.
 */
public class CropImageOptions implements Parcelable {

    /**
     * Colors are ARGB ints; these defaults match the ones CropOverlayView paints with when nothing
     * else is set.
     */
    public int borderLineColor = 0xAAFFFFFF;
    public int borderCornerColor = 0xFFFFFFFF;
    public int guidelinesColor = 0xAAFFFFFF;
    public boolean autoZoomEnabled = true;
    public Uri outputUri;
    public Bitmap.CompressFormat outputCompressFormat = Bitmap.CompressFormat.JPEG;
    /**
     * Passed straight to Bitmap.compress as its quality.
     */
    public int outputCompressQuality = 90;
    /**
     * The requested output size; zero or less on either side makes CropImageView.resize keep the
     * cropped size.
     */
    public int outputRequestWidth;
    public int outputRequestHeight;
    public CropImageView.RequestSizeOptions outputRequestSizeOptions = CropImageView.RequestSizeOptions.NONE;
    public boolean noOutputImage;
    /**
     * Given in source image pixels and applied after the image loads; null keeps the window
     * covering the full image.
     */
    public Rect initialCropWindowRectangle;
    /**
     * -1 means no initial rotation; CropImageActivity only applies values above -1.
     */
    public int initialRotation = -1;
    public int rotationDegrees = 90;

    public CropImageOptions() {
    }

    protected CropImageOptions(Parcel in) {
        borderLineColor = in.readInt();
        borderCornerColor = in.readInt();
        guidelinesColor = in.readInt();
        autoZoomEnabled = in.readByte() != 0;
        outputUri = in.readParcelable(Uri.class.getClassLoader());
        // The format travels by enum name and the size option by ordinal, so reordering the
        // RequestSizeOptions constants changes what a given number reads back as.
        outputCompressFormat = Bitmap.CompressFormat.valueOf(in.readString());
        outputCompressQuality = in.readInt();
        outputRequestWidth = in.readInt();
        outputRequestHeight = in.readInt();
        outputRequestSizeOptions = CropImageView.RequestSizeOptions.values()[in.readInt()];
        noOutputImage = in.readByte() != 0;
        initialCropWindowRectangle = in.readParcelable(Rect.class.getClassLoader());
        initialRotation = in.readInt();
        rotationDegrees = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(borderLineColor);
        dest.writeInt(borderCornerColor);
        dest.writeInt(guidelinesColor);
        // Booleans are written as one byte, 1 or 0, and read back as true for any non-zero value.
        dest.writeByte((byte) (autoZoomEnabled ? 1 : 0));
        dest.writeParcelable(outputUri, flags);
        dest.writeString(outputCompressFormat.name());
        dest.writeInt(outputCompressQuality);
        dest.writeInt(outputRequestWidth);
        dest.writeInt(outputRequestHeight);
        dest.writeInt(outputRequestSizeOptions.ordinal());
        dest.writeByte((byte) (noOutputImage ? 1 : 0));
        dest.writeParcelable(initialCropWindowRectangle, flags);
        dest.writeInt(initialRotation);
        dest.writeInt(rotationDegrees);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
