// Stand-in for Zendesk's Logger (the Zendesk/Zopim SDK isn't served here): keeps the loggable flag.
package com.zendesk.logger;

public final class Logger {

    private static volatile boolean loggable;

    private Logger() {
    }

    public static void setLoggable(boolean isLoggable) {
        loggable = isLoggable;
    }
}
