/*
 * Shared string constants: the two alarm broadcast actions, which the notification code puts on
 * intents and checks on receipt, and keys used when third-party libraries start up.
 */
package org.cocos2dx.javascript;

public class GlobalValues {

    public static final String TIMER_ACTION = "org.cocos2dx.javascript.TIMER_ACTION";
    public static final String TIMER_ACTION_REPEATING = "org.cocos2dx.javascript.TIMER_ACTION_REPEATING";

    public static final String TD_APP_ID = "YOUR_TALKINGDATA_APP_ID";
    public static final String TD_CHANNEL_ID = "play.google.com";

    public static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
}
