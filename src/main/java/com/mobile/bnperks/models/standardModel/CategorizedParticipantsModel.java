package com.mobile.bnperks.models.standardModel;

/**
 * One row of the local participants category list: the category name, its icon resource and its
 * offer and location counts.
 */
public class CategorizedParticipantsModel {
    private String categoryName;
    private int imageId;
    private int categoryCount;
    private int locationCount;

    public CategorizedParticipantsModel(String categoryName, int imageId, int categoryCount, int locationCount) {
        this.categoryName = categoryName;
        this.imageId = imageId;
        this.categoryCount = categoryCount;
        this.locationCount = locationCount;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * A drawable resource id, or 0 when the category has no icon.
     */
    public int getImageId() {
        return imageId;
    }

    public int getCategoryCount() {
        return categoryCount;
    }

    public int getLocationCount() {
        return locationCount;
    }
}
