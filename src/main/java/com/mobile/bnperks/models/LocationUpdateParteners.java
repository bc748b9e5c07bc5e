package com.mobile.bnperks.models;

import java.util.ArrayList;

/**
 * The partner locations of one location update, in the order the server sent them.
 */
public class LocationUpdateParteners extends ArrayList<LocationUpdates> {
}
