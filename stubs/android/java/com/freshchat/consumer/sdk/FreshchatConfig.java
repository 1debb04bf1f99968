// Stand-in for Freshchat's FreshchatConfig (the Freshchat SDK isn't served here): holds the app id,
// key and the three options.
package com.freshchat.consumer.sdk;

public class FreshchatConfig {

    private final String appId;
    private final String appKey;
    /**
     * The three options are only stored and never read, so unlike in Freshchat they change
     * nothing.
     */
    private boolean cameraCaptureEnabled;
    private boolean gallerySelectionEnabled;
    private boolean teamMemberInfoVisible;

    public FreshchatConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public FreshchatConfig setCameraCaptureEnabled(boolean enabled) {
        this.cameraCaptureEnabled = enabled;
        return this;
    }

    public FreshchatConfig setGallerySelectionEnabled(boolean enabled) {
        this.gallerySelectionEnabled = enabled;
        return this;
    }

    public FreshchatConfig setTeamMemberInfoVisible(boolean visible) {
        this.teamMemberInfoVisible = visible;
        return this;
    }
}
