package com.wellaria.base.city;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/** A city of a country with its settings; parcelled as its JSON (the city picker's list). */
public class City implements Parcelable {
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
    /** Hours after the order's time within which the driver may rate it. */
    private int allowRatingTimeLimit;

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

    public int getAllowRatingTimeLimit() {
        return allowRatingTimeLimit;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), City.class);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
