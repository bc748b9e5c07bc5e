package com.mobile.bnperks.interfaces;

/**
 * An offer or product that can be marked as a favorite.
 */
public interface FavoriteInterface {
    String getOfferId();

    String getProductId();

    Boolean getIsFavorite();

    void setIsFavorite(Boolean isFavorite);
}
