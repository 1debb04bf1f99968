// Stand-in for Braze's AppboyConfig (Braze isn't served here): keeps the chosen settings in
// memory; an unset value stays null (Braze's own default).
package com.appboy.configuration;

/**
 * Has no getters, and Appboy.configure in this stub only stores the built object, so unlike Braze
 * none of these settings changes anything.
 */
public class AppboyConfig {

    private final Boolean admMessagingRegistrationEnabled;
    private final Integer sessionTimeout;
    private final Boolean handlePushDeepLinksAutomatically;
    private final Integer triggerActionMinimumTimeIntervalSeconds;
    private final Boolean isLocationCollectionEnabled;
    private final Integer badNetworkDataFlushInterval;
    private final Integer goodNetworkDataFlushInterval;
    private final Integer greatNetworkDataFlushInterval;

    private AppboyConfig(Builder builder) {
        admMessagingRegistrationEnabled = builder.admMessagingRegistrationEnabled;
        sessionTimeout = builder.sessionTimeout;
        handlePushDeepLinksAutomatically = builder.handlePushDeepLinksAutomatically;
        triggerActionMinimumTimeIntervalSeconds = builder.triggerActionMinimumTimeIntervalSeconds;
        isLocationCollectionEnabled = builder.isLocationCollectionEnabled;
        badNetworkDataFlushInterval = builder.badNetworkDataFlushInterval;
        goodNetworkDataFlushInterval = builder.goodNetworkDataFlushInterval;
        greatNetworkDataFlushInterval = builder.greatNetworkDataFlushInterval;
    }

    @Override
    public String toString() {
        return "AppboyConfig{admMessagingRegistrationEnabled=" + admMessagingRegistrationEnabled
            + ", sessionTimeout=" + sessionTimeout
            + ", handlePushDeepLinksAutomatically=" + handlePushDeepLinksAutomatically
            + ", triggerActionMinimumTimeIntervalSeconds=" + triggerActionMinimumTimeIntervalSeconds
            + ", isLocationCollectionEnabled=" + isLocationCollectionEnabled
            + ", badNetworkDataFlushInterval=" + badNetworkDataFlushInterval
            + ", goodNetworkDataFlushInterval=" + goodNetworkDataFlushInterval
            + ", greatNetworkDataFlushInterval=" + greatNetworkDataFlushInterval + "}";
    }

    public static class Builder {
        private Boolean admMessagingRegistrationEnabled;
        private Integer sessionTimeout;
        private Boolean handlePushDeepLinksAutomatically;
        private Integer triggerActionMinimumTimeIntervalSeconds;
        private Boolean isLocationCollectionEnabled;
        private Integer badNetworkDataFlushInterval;
        private Integer goodNetworkDataFlushInterval;
        private Integer greatNetworkDataFlushInterval;

        public Builder setAdmMessagingRegistrationEnabled(boolean enabled) {
            admMessagingRegistrationEnabled = enabled;
            return this;
        }

        public Builder setSessionTimeout(int sessionTimeoutInSeconds) {
            sessionTimeout = sessionTimeoutInSeconds;
            return this;
        }

        public Builder setHandlePushDeepLinksAutomatically(boolean handle) {
            handlePushDeepLinksAutomatically = handle;
            return this;
        }

        public Builder setTriggerActionMinimumTimeIntervalSeconds(int seconds) {
            triggerActionMinimumTimeIntervalSeconds = seconds;
            return this;
        }

        public Builder setIsLocationCollectionEnabled(boolean enabled) {
            isLocationCollectionEnabled = enabled;
            return this;
        }

        public Builder setBadNetworkDataFlushInterval(int seconds) {
            badNetworkDataFlushInterval = seconds;
            return this;
        }

        public Builder setGoodNetworkDataFlushInterval(int seconds) {
            goodNetworkDataFlushInterval = seconds;
            return this;
        }

        public Builder setGreatNetworkDataFlushInterval(int seconds) {
            greatNetworkDataFlushInterval = seconds;
            return this;
        }

        public AppboyConfig build() {
            return new AppboyConfig(this);
        }
    }
}
