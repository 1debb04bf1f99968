package com.wellaria.base.city;

public class City {
    private String id = "";
    private Translation name = new Translation();
    private boolean zendeskChatEnabled;
    private String zendeskChatAccountKey;
    /** Seconds between two heartbeats while the app is in the foreground. */
    private int heartbeatInterval = 60;

    public City() {
    }

    public City(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Translation getName() {
        return name;
    }

    public boolean getZendeskChatEnabled() {
        return zendeskChatEnabled;
    }

    public String getZendeskChatAccountKey() {
        return zendeskChatAccountKey;
    }

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }
}
