/*
 * Parcelable album record with cover paths, built from a cover_url and a cloud root path. One
 * helper joins them into a remote thumbnail URL; the other maps the cover path under the local
 * album cache directory and creates that directory. Parceling writes and reads seven fields in one
 * fixed order.
 */
package com.melnoro.edbean.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.melnoro.util.FileManage;

import java.io.File;

public class EDAlbum implements Parcelable {
	int id;
	String title;
	String created_at;
	String cover_url;
	int order;

	int hadDownload;
	String cloudRootPath;

	public EDAlbum() {
		super();
	}

	public String getCoverThumbUrl() {
		// A plain concatenation with no separators added, so cloudRootPath and cover_url must
		// already carry their own slashes.
		return cloudRootPath + cover_url + "mobile_thumb.png";
	}

	public int getHadDownload() {
		return hadDownload;
	}

	public int getId() {
		return id;
	
	}

	public String getLocalThumbPath() {
		// Drops everything up to and including the first separator: "a/b/" becomes "b/". With no
		// separator, indexOf gives -1 and the whole string is kept.
		int start = cover_url.indexOf(File.separator);
		String path = cover_url.substring(start + 1);
		String prePath = FileManage.getAlbumCacheDir() + path;
		File imageFile = new File(prePath);
		// Creates the directory as a side effect on each call; the returned path appends the file
		// name directly, with no separator inserted.
		imageFile.mkdirs();
		return prePath + "mobile_thumb.png";
	}

	public String getTitle() {
		return title;
	}

	public void setCloudRootPath(String cloudRootPath) {
		this.cloudRootPath = cloudRootPath;
	}

	public void setCoverUrl(String cover_url) {
		this.cover_url = cover_url;
	}

	public void setCreatedAt(String created_at) {
		this.created_at = created_at;
	}

	public void setHadDownload(int hadDownload) {
		this.hadDownload = hadDownload;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The order here must match the Parcel constructor below; cloudRootPath comes before
		// hadDownload on both sides.
		parcel.writeInt(this.id);
		parcel.writeString(this.title);
		parcel.writeString(this.created_at);
		parcel.writeString(this.cover_url);
		parcel.writeInt(this.order);
		parcel.writeString(this.cloudRootPath);
		parcel.writeInt(this.hadDownload);
	}

	public static final Creator<EDAlbum> CREATOR = new Creator<EDAlbum>() {
		@Override
		public EDAlbum createFromParcel(Parcel source) {
			return new EDAlbum(source);
		}

		@Override
		public EDAlbum[] newArray(int size) {
			return new EDAlbum[size];
		}
	};

	public EDAlbum(Parcel in) {
		// Reads fields in writeToParcel order.
		this.id = in.readInt();
		this.title = in.readString();
		this.created_at = in.readString();
		this.cover_url = in.readString();
		this.order = in.readInt();
		this.cloudRootPath = in.readString();
		this.hadDownload = in.readInt();
	}
}
