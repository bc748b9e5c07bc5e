/*
 * Holds one savings entry: an amount kept as text, a flag for whether it appears in the savings
 * list, a bank logo reference as a string and an optional decoded Bitmap. The three-argument
 * constructor leaves the Bitmap null until setBitmap is called, while the four-argument one sets
 * it at once.
 */
package com.mobile.bnperks.models.standardModel;

import android.graphics.Bitmap;

public class Saving {
    private String savedAmount;
    private boolean shouldShowInSavings;
    private String bankLogo;
    /**
     * Null unless supplied by the four-argument constructor or setBitmap.
     */
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getSavedAmount() {
        return savedAmount;
    }

    public void setSavedAmount(String savedAmount) {
        this.savedAmount = savedAmount;
    }

    public boolean getShouldShowInSavings() {
        return shouldShowInSavings;
    }

    public void setShouldShowInSavings(boolean shouldShowInSavings) {
        this.shouldShowInSavings = shouldShowInSavings;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public Saving(String savedAmount, boolean shouldShowInSavings, String bankLogo) {
        this.savedAmount = savedAmount;
        this.shouldShowInSavings = shouldShowInSavings;
        this.bankLogo = bankLogo;
    }

    public Saving(String savedAmount, boolean shouldShowInSavings, String bankLogo,Bitmap image) {
        this.savedAmount = savedAmount;
        this.shouldShowInSavings = shouldShowInSavings;
        this.bankLogo = bankLogo;
        this.bitmap=image;
    }

}
