/*
 * Static web addresses; HearInAmericaLocalURL is built from webserviceURL, which is initialised
 * first in textual order.
 */
package com.mobile.bnperks.configManager;

public class URLInfoConfig {

    public static String webserviceURL = "https://www.rewardsprovider.example/api";
    public static String HearInAmericaLocalURL = webserviceURL + "/raw/hear_in_america.html";
    public static String HearInAmericaURL = "http://www.hearingpartner.example/rewards.html";
}
