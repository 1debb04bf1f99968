// Stand-in for Freshchat (the Freshchat SDK isn't served here): one instance per process that
// keeps the configuration it was initialized with and whether its conversations were opened;
// there is no chat service to connect to.
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.util.Log;

public class Freshchat {

    private static Freshchat instance;

    private final Context context;
    private FreshchatConfig config;
    private String externalId;
    private boolean conversationsShown;

    private Freshchat(Context context) {
        this.context = context;
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        Context appContext = context.getApplicationContext() != null
            ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new Freshchat(appContext);
        }
        return instance;
    }

    public synchronized void init(FreshchatConfig config) {
        if (config == null || config.getAppId() == null || config.getAppId().isEmpty()
            || config.getAppKey() == null || config.getAppKey().isEmpty()) {
            throw new IllegalArgumentException("Freshchat needs an app id and an app key");
        }
        this.config = config;
    }

    /** The app's user the conversations belong to. */
    public synchronized void identifyUser(String externalId, String restoreId) {
        this.externalId = externalId;
    }

    /**
     * Would open the support conversations screen (the SDK's screens aren't here, so nothing
     * shows); an SDK that was never initialized opens nothing.
     */
    public static void showConversations(Context context) {
        Freshchat freshchat = getInstance(context);
        synchronized (freshchat) {
            if (freshchat.config == null) {
                Log.e("Freshchat", "Freshchat is not initialized: init() first");
                return;
            }
            freshchat.conversationsShown = true;
        }
    }

    /** Stand-in only: whether the conversations screen was opened. */
    public synchronized boolean isConversationsShown() {
        return conversationsShown;
    }
}
