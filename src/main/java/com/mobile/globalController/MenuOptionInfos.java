package com.mobile.globalController;

/**
 * Maps a menu option index to the screen number that IndexMenuController.displayView shows.
 * Each option opens the screen of the same number (0 to 33).
 */
public class MenuOptionInfos {

    public static final int[] menuArray = {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
            10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
            20, 21, 22, 23, 24, 25, 26, 27, 28, 29,
            30, 31, 32, 33
    };
}
