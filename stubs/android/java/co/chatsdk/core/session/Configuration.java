// Stand-in for Chat SDK 4's Configuration (Chat SDK isn't served here): the SDK settings as public
// fields, made with a Builder.
package co.chatsdk.core.session;

public class Configuration {

    public String firebaseRootPath = "default";
    public String firebaseDatabaseUrl;
    public boolean disablePublicThreads;
    public boolean disableProfileUpdateOnAuthentication;
    public boolean disablePresence;
    public boolean developmentModeEnabled;
    public int logoDrawableResourceID;
    public boolean onlySendPushToOfflineUsers;
    public int pushNotificationColor;
    public int pushNotificationImageDefaultResourceId;
    public boolean inboundPushHandlingEnabled = true;
    public boolean backgroundPushTestModeEnabled;

    public static class Builder {

        private final Configuration config = new Configuration();

        public Builder firebaseRootPath(String rootPath) {
            // The root path is one database path segment: no slashes around it.
            String path = rootPath == null ? "" : rootPath.replaceAll("^/+|/+$", "");
            config.firebaseRootPath = path;
            return this;
        }

        public Builder firebaseDatabaseURL(String url) {
            config.firebaseDatabaseUrl = url;
            return this;
        }

        public Builder setDisablePublicThreads(boolean disable) {
            config.disablePublicThreads = disable;
            return this;
        }

        public Builder setDisableProfileUpdateOnAuthentication(boolean disable) {
            config.disableProfileUpdateOnAuthentication = disable;
            return this;
        }

        public Builder setDisablePresence(boolean disable) {
            config.disablePresence = disable;
            return this;
        }

        public Builder setDevelopmentModeEnabled(boolean enabled) {
            config.developmentModeEnabled = enabled;
            return this;
        }

        public Builder logoDrawableResourceID(int resource) {
            config.logoDrawableResourceID = resource;
            return this;
        }

        public Builder onlySendPushToOfflineUsers(boolean onlyOffline) {
            config.onlySendPushToOfflineUsers = onlyOffline;
            return this;
        }

        public Builder pushNotificationColor(int color) {
            config.pushNotificationColor = color;
            return this;
        }

        public Builder pushNotificationImageDefaultResourceId(int resource) {
            config.pushNotificationImageDefaultResourceId = resource;
            return this;
        }

        public Configuration build() {
            return config;
        }
    }
}
