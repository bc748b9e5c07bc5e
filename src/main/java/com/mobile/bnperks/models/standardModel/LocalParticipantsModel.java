/*
 * Holds one category's id, name, count and location count, read from JSON with 0 or "" defaults,
 * and passes it between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor must keep the same field order, and CREATOR is the hook Android uses to rebuild
 * instances.
 */
package com.mobile.bnperks.models.standardModel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class LocalParticipantsModel implements Parcelable {
    private int categoryId, categoryCount;
    private int strLocationCount;
    private String categoryName;

    /**
     * Integer division by 10: categoryId 37 gives 3, and any id from 0 to 9 gives 0.
     */
    public int getCategoryPosition() {
       return categoryId/10;
    }


    public LocalParticipantsModel(JSONObject jsonObject) {
        // optInt gives 0 for a missing key and also converts numeric strings such as "12".
        this.categoryId = jsonObject.optInt("categoryId",0);
        this.categoryCount = jsonObject.optInt("categoryCount",0);
        this.strLocationCount = jsonObject.optInt("locationCount",0);
        this.categoryName = jsonObject.optString("categoryName","");
    }



    public int getCategoryId() {
        return categoryId;
    }
    public void setCategoryId(int strImagePath) {
        this.categoryId = strImagePath;
    }
    public int getCategoryCount() {
        return categoryCount;
    }
    public void setCategoryCount(int strLocationId) {
        this.categoryCount = strLocationId;
    }
    public int getStrLocationCount() {
        return strLocationCount;
    }
    public void setStrLocationCount(int strLocationCount) {
        this.strLocationCount = strLocationCount;
    }
    public String getCategoryName() {
        return categoryName;
    }
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    /*
        parcelable methods for parcelling the category object
     */

    public static final Parcelable.Creator<LocalParticipantsModel> CREATOR
            = new Parcelable.Creator<LocalParticipantsModel>() {
        public LocalParticipantsModel createFromParcel(Parcel in) {
            return new LocalParticipantsModel(in);
        }

        public LocalParticipantsModel[] newArray(int size) {
            return new LocalParticipantsModel[size];
        }
    };

    /**
     * Reads in writeToParcel's order: two ints, the name, then the location count; reordering
     * either side mixes up the values.
     */
    private LocalParticipantsModel(Parcel in) {
        categoryId = in.readInt();
        categoryCount = in.readInt();
        categoryName = in.readString();
        strLocationCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryId);
        dest.writeInt(categoryCount);
        dest.writeString(categoryName);
        dest.writeInt(strLocationCount);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }
}
