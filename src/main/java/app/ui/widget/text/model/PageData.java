/*
 * Carries page details between activities as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, because a Parcel is read back by
 * position. The fields wifiOnly, persistent, priority, fileName and retries are not written, so a
 * copy rebuilt from a Parcel holds 0 or null for them.
 */
package app.ui.widget.text.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.support.codec.strings.decoder.ByteArrayDecoder;
import app.support.codec.strings.decoder.StringDecoder;

public class PageData implements Parcelable {
    public String name;
    public String label;
    public int type;
    public int weight;
    public int mode;
    public int count;
    public int level;
    public String summary;
    public String iconUrl;
    public String url;
    public int version;
    public String title;
    public String footer;
    public Bitmap icon;
    public int wifiOnly;
    public int persistent;
    public int priority;
    public String fileName;
    public int retries;

    /**
     * title and the fields that are not parcelled keep the Java defaults of null or 0.
     */
    public PageData() {
        name = ByteArrayDecoder.decode(new byte[]{}, 59);
        label = StringDecoder.decode(new byte[]{}, 108);
        type = 0;
        weight = 1;
        mode = 0;
        count = 1;
        level = 1;
        summary = "";
        iconUrl = "";
        url = null;
        version = 1;
        icon = null;
        footer = null;
    }

    public PageData(Parcel in) {
        name = in.readString();
        label = in.readString();
        type = in.readInt();
        weight = in.readInt();
        mode = in.readInt();
        count = in.readInt();
        level = in.readInt();
        summary = in.readString();
        iconUrl = in.readString();
        url = in.readString();
        title = in.readString();
        footer = in.readString();
        // Bitmap is itself Parcelable, and a null icon is written as null and read back as null.
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        version = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(label);
        out.writeInt(type);
        out.writeInt(weight);
        out.writeInt(mode);
        out.writeInt(count);
        out.writeInt(level);
        out.writeString(summary);
        out.writeString(iconUrl);
        out.writeString(url);
        out.writeString(title);
        out.writeString(footer);
        out.writeParcelable(icon, 0);
        // version is written last, after the icon, to match the read order in the Parcel
        // constructor.
        out.writeInt(version);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<PageData> CREATOR = new Parcelable.Creator<PageData>() {
        @Override
        public PageData createFromParcel(Parcel in) {
            return new PageData(in);
        }

        @Override
        public PageData[] newArray(int size) {
            return new PageData[size];
        }
    };

}
