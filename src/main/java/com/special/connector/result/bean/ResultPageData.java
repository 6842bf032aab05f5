/*
 * Lets a feature hand its result page settings across an Intent as a Parcelable. The title and
 * showType are fixed by the constructor, and the other six fields are filled in later through
 * setters. writeToParcel and the Parcel constructor write and read all eight fields in one shared
 * order. CREATOR rebuilds an object from that stream whenever a Parcel or Bundle is unpacked.
 */
package com.special.connector.result.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a feature hands to the result page: the title, how the top bar shows (showType 0, 1 or 2),
 * its texts and colour, where the page came from and where back goes (goToPage 1 home, 2 splash).
 */
public class ResultPageData implements Parcelable {
    /**
     * Title and showType can only be given through the public constructor; the other fields stay
     * null or 0 until their setters run.
     */
    private final String titleName;
    private final int showType;
    private String textPrimary;
    private String textSecond;
    private String textThird;
    private int from;
    private int bgColor;
    private int goToPage;

    public ResultPageData(String titleName, int showType) {
        this.titleName = titleName;
        this.showType = showType;
    }

    /**
     * Reads in exactly the order writeToParcel writes: a string, an int, three strings, three
     * ints. Adding or moving a field means changing both methods together, or every later value
     * lands in the wrong field.
     */
    protected ResultPageData(Parcel in) {
        titleName = in.readString();
        showType = in.readInt();
        textPrimary = in.readString();
        textSecond = in.readString();
        textThird = in.readString();
        from = in.readInt();
        bgColor = in.readInt();
        goToPage = in.readInt();
    }

    /**
     * Used by the Android framework to rebuild instances from a Parcel, such as the Bundle that
     * ResultProvider fills.
     */
    public static final Creator<ResultPageData> CREATOR = new Creator<ResultPageData>() {
        @Override
        public ResultPageData createFromParcel(Parcel in) {
            return new ResultPageData(in);
        }

        @Override
        public ResultPageData[] newArray(int size) {
            return new ResultPageData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(titleName);
        dest.writeInt(showType);
        dest.writeString(textPrimary);
        dest.writeString(textSecond);
        dest.writeString(textThird);
        dest.writeInt(from);
        dest.writeInt(bgColor);
        dest.writeInt(goToPage);
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitleName() {
        return titleName;
    }

    public int getShowType() {
        return showType;
    }

    public String getTextPrimary() {
        return textPrimary;
    }

    public void setTextPrimary(String textPrimary) {
        this.textPrimary = textPrimary;
    }

    public String getTextSecond() {
        return textSecond;
    }

    public void setTextSecond(String textSecond) {
        this.textSecond = textSecond;
    }

    public String getTextThird() {
        return textThird;
    }

    public void setTextThird(String textThird) {
        this.textThird = textThird;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getGoToPage() {
        return goToPage;
    }

    public void setGoToPage(int goToPage) {
        this.goToPage = goToPage;
    }
}
