// Stand-in for Zopim's ZopimChat (Zendesk Chat SDK, not served here): init keeps the account key
// and the default tags in memory; there is no chat service to connect to.
package com.zopim.android.sdk.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZopimChat {

    private static DefaultConfig defaultConfig;

    private ZopimChat() {
    }

    /** Starts the SDK with the account key; the returned config sets the defaults of new chats. */
    public static synchronized DefaultConfig init(String accountKey) {
        if (accountKey == null || accountKey.isEmpty()) {
            throw new IllegalArgumentException("Zopim account key must not be empty");
        }
        defaultConfig = new DefaultConfig(accountKey);
        return defaultConfig;
    }

    public static class DefaultConfig {
        private final String accountKey;
        private final List<String> tags = new ArrayList<>();

        DefaultConfig(String accountKey) {
            this.accountKey = accountKey;
        }

        public DefaultConfig tags(String... tags) {
            this.tags.clear();
            if (tags != null) {
                this.tags.addAll(Arrays.asList(tags));
            }
            return this;
        }
    }

    /** The tags of one chat session (e.g. its order); it travels with the intent of the chat screen. */
    public static class SessionConfig implements Serializable {
        private final List<String> tags = new ArrayList<>();

        public SessionConfig tags(String... tags) {
            this.tags.addAll(Arrays.asList(tags));
            return this;
        }
    }
}
