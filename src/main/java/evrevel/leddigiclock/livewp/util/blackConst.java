/*
 * Holds app-wide ad unit IDs and store, developer-page and privacy-policy addresses as public,
 * non-final statics that any class can read or reassign.
 */
package evrevel.leddigiclock.livewp.util;

public class blackConst {
    public static String SPLASH_AD_PUB_ID = "YOUR_SPLASH_AD_UNIT_ID";
    public static String APP_OPEN_AD_PUB_ID = "YOUR_APP_OPEN_AD_UNIT_ID";
    public static String INTER_AD_PUB_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String RECT_BANNER_AD_PUB_ID = "YOUR_RECT_BANNER_AD_UNIT_ID";


    /**
     * Ends at the id parameter, so a package name must be appended before it is opened.
     */
    public static String TREND_APP_LINK = "https://play.google.com/store/apps/details?id=";
    public static String MORE_APP_LINK = "https://play.google.com/store/apps/developer?id=Example+Developer";
    public static String RATE_APP_LINK = "https://play.google.com/store/apps/details?id=evrevel.leddigiclock.livewp";
    public static String PRIVACY_POLICY_LINK = "http://privacy-policy.example";


}
