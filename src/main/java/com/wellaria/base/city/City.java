package com.wellaria.base.city;

public class City {
    private String id = "";
    private Translation name = new Translation();
    private boolean zendeskChatEnabled;
    private String zendeskChatAccountKey;
    /** Seconds between two heartbeats while the app is in the foreground. */
    private int heartbeatInterval = 60;
    private boolean pickupDisplacementEnabled;
    private boolean sortingEnabled;
    /** Comma-separated driver id endings for which the new request sorting applies. */
    private String sortingDriverIdSuffixes;
    /** Pictures the empty pickup list shows, one at random. */
    private Translation pickupBackgroundImageUrl1;
    private Translation pickupBackgroundImageUrl2;
    private Translation pickupBackgroundImageUrl3;
    private Translation pickupBackgroundImageUrl4;
    private Translation pickupBackgroundImageUrl5;
    private Translation offDutyBackgroundImageUrl;
    /** The city's price page, when it has its own. */
    private Translation priceUrl;
    /** The wallet's promotional banner (opens the content cards), when enabled. */
    private String promotionalBannerImage;
    private boolean promotionalBannerEnabled;
    /** Whether the estimated minutes of an order show on its route. */
    private boolean orderTimeEstimationShow = true;
    private boolean orderCancelBtnEnabled;
    private boolean orderCallCsBtnEnabled;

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

    public boolean getOrderCancelBtnEnabled() {
        return orderCancelBtnEnabled;
    }

    public boolean getOrderCallCsBtnEnabled() {
        return orderCallCsBtnEnabled;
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

    public boolean getPickupDisplacementEnabled() {
        return pickupDisplacementEnabled;
    }

    public boolean getSortingEnabled() {
        return sortingEnabled;
    }

    public String getSortingDriverIdSuffixes() {
        return sortingDriverIdSuffixes;
    }

    public String getPromotionalBannerImage() {
        return promotionalBannerImage;
    }

    public boolean getPromotionalBannerEnabled() {
        return promotionalBannerEnabled;
    }

    public Translation getPriceUrl() {
        return priceUrl;
    }

    public Translation getPickupBackgroundImageUrl1() {
        return pickupBackgroundImageUrl1;
    }

    public Translation getPickupBackgroundImageUrl2() {
        return pickupBackgroundImageUrl2;
    }

    public Translation getPickupBackgroundImageUrl3() {
        return pickupBackgroundImageUrl3;
    }

    public Translation getPickupBackgroundImageUrl4() {
        return pickupBackgroundImageUrl4;
    }

    public Translation getPickupBackgroundImageUrl5() {
        return pickupBackgroundImageUrl5;
    }

    public Translation getOffDutyBackgroundImageUrl() {
        return offDutyBackgroundImageUrl;
    }

    public boolean getOrderTimeEstimationShow() {
        return orderTimeEstimationShow;
    }
}
