/*
 * Package-private constants: the app title used for alert dialogs, two notification channel ids, a
 * store developer-page link and the Adjust app token.
 */
package games.spearmint.tilematchhexa;

public class Constants {
    static final String APP_NAME = "Tile Match Hexa";

    static final String NOTIF_CHANNEL_GENERAL = "general_notif";
    static final String NOTIF_CHANNEL_REWARD = "reward_notif";

    static final String MORE_APPS_GPLAY = "https://play.google.com/store/apps/developer?id=Example+Studio";

    //Adjust
    static final String ADJUST_APP_TOKEN = "YOUR_ADJUST_APP_TOKEN";
}
