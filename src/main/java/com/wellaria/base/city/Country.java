/*
 * Holds one country of the server's settings: its cities, chat and banner setup, currency symbol
 * and required terms version. Gson can use the no-argument constructor, so an id, name or city
 * list missing from the JSON keeps its default (empty id, empty name, no cities). The getters
 * return the fields directly, so getCities hands out the live list.
 */
package com.wellaria.base.city;

import java.util.ArrayList;
import java.util.List;

public class Country {
    private String id = "";
    private Translation name = new Translation();
    private List<City> cities = new ArrayList<>();
    private String chatSdkDatabaseUrl;
    private String freshchatAppId;
    private String freshchatAppKey;
    private boolean genesysChatEnabled;
    private String genesysBaseUrl;
    /** The terms and conditions version that drivers must have accepted. */
    private int currentTnCVersion;
    private String currencySymbol;
    /** The host of the campaigns' banner images. */
    private String campaignBannerBaseUrl;

    public Country() {
    }

    /**
     * Builds a country known only by its id; every other field keeps its default.
     */
    public Country(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Translation getName() {
        return name;
    }

    public List<City> getCities() {
        return cities;
    }

    public String getChatSdkDatabaseUrl() {
        return chatSdkDatabaseUrl;
    }

    public String getFreshchatAppId() {
        return freshchatAppId;
    }

    public boolean isGenesysChatEnabled() {
        return genesysChatEnabled;
    }

    public String getGenesysBaseUrl() {
        return genesysBaseUrl;
    }

    public String getFreshchatAppKey() {
        return freshchatAppKey;
    }

    public int getCurrentTnCVersion() {
        return currentTnCVersion;
    }

    /** The currency as the wallet shows it: its symbol. */
    public Translation getCurrency() {
        // Returns a new Translation on every call. With no currency symbol, its value is null
        // rather than the usual empty default.
        return new Translation(currencySymbol);
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getCampaignBannerBaseUrl() {
        return campaignBannerBaseUrl;
    }
}
