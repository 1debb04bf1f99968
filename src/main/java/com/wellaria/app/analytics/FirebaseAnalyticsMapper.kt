/*
 * Turns the app's named tracking calls into Firebase Analytics events, sent through an
 * IFirebaseAnalyticsAdapter. trackEvent wraps the incoming name and Bundle in an EventMapper and
 * registers one lambda per known event key. Most lambdas log a select_content event whose
 * content_type is the incoming name. A few log refresh, receive_push or beacon events instead,
 * with fields copied from the Bundle. The other ITrackerMapper calls pass screen, user property,
 * user id and reset straight to the adapter, and the lifecycle hooks do nothing.
 */
package com.wellaria.app.analytics

import android.app.Activity
import android.os.Bundle
import androidx.core.os.bundleOf
import com.wellaria.analytics.centraltracker.EventMapper
import com.wellaria.analytics.centraltracker.ITrackerMapper
import com.wellaria.analytics.centraltracker.firebaseanalytics.IFirebaseAnalyticsAdapter

/**
 * Holds no state beyond the adapter. Every event ends up in adapter.logEvent under one of these
 * names: select_content, refresh, receive_push, or the beacon event's own name.
 */
class FirebaseAnalyticsMapper(private val adapter: IFirebaseAnalyticsAdapter) : ITrackerMapper {

    /**
     * A new EventMapper is built on every call, so the whole table of keys and lambdas is
     * registered again each time. Inside the lambdas, name and params are this method's
     * parameters, because Kotlin resolves locals before members of the implicit EventMapper
     * receiver.
     */
    override fun trackEvent(name: String, params: Bundle) {
        // run makes the EventMapper the receiver, so each this[...] = { ... } calls its set
        // operator with a key from withNoParam and a lambda. Which lambda, if any, runs for the
        // incoming name is decided inside EventMapper.
        EventMapper(name, params).run {
            // Tab selections. When the lambda for trackEvent("TAB_WALLET", bundle) runs, it logs
            // select_content with a Bundle holding only content_type = "TAB_WALLET"; the incoming
            // Bundle is not read.
            this[
                "TAB_PICKUP".withNoParam()] = { logSelectContent(CONTENT_TYPE to name) }
            this["TAB_RECORDS".withNoParam()] = { logSelectContent(CONTENT_TYPE to name) }
            this["TAB_WALLET".withNoParam()] = { logSelectContent(CONTENT_TYPE to name) }
            this["TAB_ACCOUNT".withNoParam()] = { logSelectContent(CONTENT_TYPE to name) }

            // Account menu entries follow the same pattern: content_type is the incoming name and
            // nothing from params is forwarded. Any extra values a caller puts in the Bundle are
            // dropped.
            this["ACCOUNT_SHARE".withNoParam()] = { logSelectContent(CONTENT_TYPE to name) }
            this["ACCOUNT_NEWS".withNoParam()] = { logSelectContent(CONTENT_TYPE to name) }
            this["ACCOUNT_TERMS".withNoParam()] = { logSelectContent(CONTENT_TYPE to name) }
            this["ACCOUNT_PRIVACY".withNoParam()] = { logSelectContent(CONTENT_TYPE to name) }
            this["ACCOUNT_RATE".withNoParam()] = { logSelectContent(CONTENT_TYPE to name) }
            this["ACCOUNT_FAQ".withNoParam()] = { logSelectContent(CONTENT_TYPE to name) }
            this["ACCOUNT_SETTINGS".withNoParam()] = { logSelectContent(CONTENT_TYPE to name) }
            this["ACCOUNT_CONTACT".withNoParam()] = { logSelectContent(CONTENT_TYPE to name) }
            this["ACCOUNT_FANS".withNoParam()] = { logSelectContent(CONTENT_TYPE to name) }
            this["ACCOUNT_PROFILE".withNoParam()] = { logSelectContent(CONTENT_TYPE to name) }
            this["ACCOUNT_RATING".withNoParam()] = { logSelectContent(CONTENT_TYPE to name) }
            this["ACCOUNT_REFERRAL".withNoParam()] = { logSelectContent(CONTENT_TYPE to name) }
            // Long keys are only wrapped onto two lines for width; the lambda is the same
            // select_content call as in the short entries.
            this["ACCOUNT_REFERRAL_TUTORIAL".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["ACCOUNT_REFERRAL_CALL_MASTER".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["TAB_APPRENTICE_APPRENTICE_LIST".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["TAB_APPRENTICE_REFERRAL_REWARD_HISTORY_LIST".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["APPRENTICE_LIST_TUTORIAL".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["APPRENTICE_LIST_INVITE".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["APPRENTICE_LIST_DIAL".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            // Pull-to-refresh keys differ from their neighbours: they log refresh with a fixed
            // item_id label instead of the event name. APPRENTICE_LIST_PULL_REFRESH therefore
            // yields refresh with item_id = "APPRENTICE_LIST" and no content_type field.
            this["APPRENTICE_LIST_PULL_REFRESH".withNoParam()] = {
                logRefresh(ITEM_ID to "APPRENTICE_LIST")
            }
            // Same refresh shape, with the label "REFERRAL_REWARD_HISTORY_LIST" fixed in the code
            // rather than taken from name or params.
            this["REFERRAL_REWARD_HISTORY_LIST_PULL_REFRESH".withNoParam()] = {
                logRefresh(ITEM_ID to "REFERRAL_REWARD_HISTORY_LIST")
            }
            // Referral connect dialog choices. Each of the four keys logs select_content carrying
            // its own name.
            this["REFERRAL_CONNECT_MASTER_CANCEL".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["REFERRAL_CONNECT_MASTER_CONNECT".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["REFERRAL_CONNECT_MASTER_GO_TO_SETTINGS".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["REFERRAL_CONNECT_MASTER_GO_TO_CANCEL".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            // Keys from here on may contain spaces. Nothing in this method trims the text or
            // changes its case before withNoParam, so the spacing written here is the spacing that
            // gets registered.
            this["ACCOUNT_SETTINGS_SOUND ALERT".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["ACCOUNT_SETTINGS_VIBRATION ALERT".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["ACCOUNT_SETTINGS_PICKUP ALWAYS ON".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["ACCOUNT_SETTINGS_COUNTRY".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["ACCOUNT_SETTINGS_LANGUAGE".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            // Wallet screen actions, each logged as select_content with the incoming name as
            // content_type.
            this["MY WALLET_TOP UP".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["MY WALLET_HISTORY".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["MY WALLET_REWARDS".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["MY WALLET_CASH OUT".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["MY WALLET_BANK_INFO".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["MY WALLET_STATS".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            // Opening the category filter and choosing each option are registered as separate
            // keys. Each logs its own name, so the chosen option shows up only in content_type,
            // for example "WALLET HISTORY_CATEGORY FILTER_TOP UP".
            this["WALLET HISTORY_CATEGORY FILTER".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["WALLET HISTORY_CATEGORY FILTER_ALL".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["WALLET HISTORY_CATEGORY FILTER_TOP UP".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["WALLET HISTORY_CATEGORY FILTER_ORDER DEDUCTION".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["WALLET HISTORY_CATEGORY FILTER_ADJUSTMENT".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["WALLET HISTORY_CATEGORY FILTER_CASH OUT".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }

            // Time-period filter keys follow the same split between opening the filter and picking
            // a period.
            this["WALLET HISTORY_TIME PERIOD FILTER".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["WALLET HISTORY_TIME PERIOD FILTER_CURRENT MONTH".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["WALLET HISTORY_TIME PERIOD FILTER_LAST MONTH".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["WALLET HISTORY_TIME PERIOD FILTER_SECOND LAST MONTH".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }

            // Rewards history keeps its own prefix, so its filter events stay distinct from the
            // plain wallet history ones above.
            this["WALLET REWARDS HISTORY_CATEGORY FILTER".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["WALLET REWARDS HISTORY_CATEGORY FILTER_ALL".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["WALLET REWARDS HISTORY_CATEGORY FILTER_REDEEMED".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["WALLET REWARDS HISTORY_CATEGORY FILTER_EARNED".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["WALLET REWARDS HISTORY_CATEGORY FILTER_EXPIRED".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }

            // Rewards time-period filter, with the same three periods as the wallet history
            // filter.
            this["WALLET REWARDS HISTORY_TIME PERIOD FILTER".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["WALLET REWARDS HISTORY_TIME PERIOD FILTER_CURRENT MONTH".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["WALLET REWARDS HISTORY_TIME PERIOD FILTER_LAST MONTH".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["WALLET REWARDS HISTORY_TIME PERIOD FILTER_SECOND LAST MONTH".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            // Bank info screen buttons; nothing from the Bundle, such as entered bank details, is
            // forwarded.
            this["WALLET BANK INFO_SAVE".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["WALLET BANK INFO_CALL US".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["DRIVER PROFILE_VERIFY".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            // Login screen actions. The other two login keys are registered further down, near the
            // end of the table.
            this["LOGIN_REGISTER".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["LOGIN_CHANGE COUNTRY".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            // Refresh again: the event is refresh with item_id = "PICKUP_LIST", and the incoming
            // name is not included.
            this["PICKUP LIST_PULL REFRESH".withNoParam()] =
                { logRefresh(ITEM_ID to "PICKUP_LIST") }
            this["PICKUP LIST_DISTRICT FILTER".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PICKUP LIST_FILTERSORT".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PICKUP LIST_FILTERSORT_SORT DISTANCE".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PICKUP LIST_FILTERSORT_SORT TIME".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PICKUP LIST_FILTERSORT_FILTER_ALL".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            // This key uses a BUTTON_ prefix and underscores, unlike the PICKUP LIST_FILTERSORT_
            // keys around it. It is registered exactly as written, independent of those keys.
            this["BUTTON_PICKUP_LIST_FILTERSORT_FILTER_IMMEDIATE".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PICKUP LIST_FILTERSORT_FILTER_TODAY".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PICKUP LIST_FILTERSORT_FILTER_LATER".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            // The duty toggle and its confirmation are separate keys, so turning duty off can be
            // recorded at both steps.
            this["PICKUP LIST_DUTY ON".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PICKUP LIST_DUTY OFF".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PICKUP LIST_CONFIRM DUTY OFF".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PICKUP ORDER DETAILS_ADDRESS".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            // Another BUTTON_-prefixed key registered among the space-separated ones, with the
            // same select_content lambda.
            this["BUTTON_PICKUP_ORDER_DETAILS_TAKE_ORDER".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            // These beacon check-in reminder buttons log select_content. The beacon_inside_region
            // and beacon_outside_region events at the end of the table use a different event
            // shape.
            this["PICKUP ORDER POA_BEACON_CHECKIN_REMINDER_PRIMARY".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PICKUP ORDER POA_BEACON_CHECKIN_REMINDER_SECONDARY".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            // Records order detail actions, all logged with their own name as content_type.
            this["RECORDS ORDER DETAILS_ADDRESS".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["RECORDS ORDER DETAILS_CALL USER".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["RECORDS ORDER DETAILS_CALL USER SWITCH".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["RECORDS ORDER DETAILS_RATE USER".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            // These two keys write ORDER_DETAILS with an underscore, while the surrounding keys
            // write ORDER DETAILS with a space. Each spelling is a separate entry.
            this["RECORDS ORDER_DETAILS_CONFIRM RATE USER".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["RECORDS ORDER_DETAILS_CONFIRM SHARE APP".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["RECORDS ORDER DETAILS_CANCEL ORDER".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["RECORDS ORDER DETAILS_TOGGLE PRICE DETAILS".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["RECORDS ORDER DETAILS_PICKUP ITEM".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["RECORDS ORDER DETAILS_COMPLETE ORDER".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["RECORDS ORDER DETAILS_HELP".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["RECORDS ORDER DETAILS_ARRIVED_PICKUP_LOCATION".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["RECORDS ORDER DETAILS_ARRIVED_PICKUP_LOCATION_TOOLTIP_DISMISS".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }

            // Beacon-not-detected reminder actions, again logged as select_content rather than as
            // beacon events.
            this["RECORDS ORDER DETAILS_POA_BEACON_CHECKIN_NOT_DETECTED_REMINDER_PRIMARY".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["RECORDS ORDER DETAILS_POA_BEACON_CHECKIN_NOT_DETECTED_REMINDER_SECONDARY".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            // Partner pickup details actions.
            this["PARTNER PICKUP DETAILS_NAVIGATE".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER PICKUP DETAILS_TOGGLE DETAILS".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER PICKUP DETAILS_TAKE ORDER".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            // A BUTTON_-prefixed confirm key placed among the partner keys. Its registration does
            // not depend on the non-prefixed take-order keys.
            this["BUTTON_PICKUP_ORDER_DETAILS_TAKE_ORDER_CONFIRM".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            // Partner order detail steps run from stop through pickup, trip, delivery and return.
            // Each step is its own key, and only the name in content_type tells them apart.
            this["PARTNER ORDER DETAILS_STOP".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER ORDER DETAILS_CANCEL".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER ORDER DETAILS_CALL REQUESTER".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER ORDER DETAILS_ARRIVED PICKUP".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER ORDER DETAILS_INPUT PURCHASE".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER ORDER DETAILS_EDIT PURCHASE".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER ORDER DETAILS_PICKUP FAIL".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER ORDER DETAILS_PICKED UP".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER ORDER DETAILS_NEXT STOP".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER ORDER DETAILS_BEGIN TRIP".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER ORDER DETAILS_ARRIVED DELVIERY".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER ORDER DETAILS_DELVIERY FAIL".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER ORDER DETAILS_DELIVERED".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER ORDER DETAILS_RETURN GOODS".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER ORDER DETAILS_RETURN TO WELLARIA".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER ORDER DETAILS_ARRIVED RETURN".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER ORDER DETAILS_RETURN FAIL".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER ORDER DETAILS_RETURNED".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER ORDER DETAILS_COMPLETED".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            // Partner stop details repeat the order detail steps. They add call targets and three
            // begin-trip variants, separated by WELLARIA, DESTINATION and SENDER in the key.
            this["PARTNER STOP DETAILS_NAVIGATE".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER STOP DETAILS_CALL SENDER".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER STOP DETAILS_CALL RECIPIENT".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER STOP DETAILS_CALL WELLARIA".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER STOP DETAILS_ARRIVED PICKUP".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER STOP DETAILS_INPUT PURCHASE".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER STOP DETAILS_EDIT PURCHASE".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER STOP DETAILS_PICKUP FAIL".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER STOP DETAILS_PICKED UP".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER STOP DETAILS_NEXT STOP".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER STOP DETAILS_WELLARIA_BEGIN TRIP".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER STOP DETAILS_DESTINATION_BEGIN TRIP".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER STOP DETAILS_SENDER_BEGIN TRIP".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER STOP DETAILS_ARRIVED DELVIERY".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER STOP DETAILS_DELVIERY FAIL".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER STOP DETAILS_DELIVERED".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER STOP DETAILS_RETURN GOODS".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER STOP DETAILS_RETURN TO WELLARIA".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER STOP DETAILS_ARRIVED RETURN".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER STOP DETAILS_RETURN FAIL".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER STOP DETAILS_RETURNED".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER STOP DETAILS_COMPLETED".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            // Confirmation buttons on the purchase input and failure reason screens. The chosen
            // reason is not forwarded, because params is not read.
            this["PARTNER PURCHASE INPUT_CONFIRM".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER PICKUP FAILURE REASON_CONFIRM".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["PARTNER DELIVERY FAILURE REASON_CONFIRM".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            // Two more login keys, registered here rather than with LOGIN_REGISTER above.
            this["LOGIN_FORGOT PW".withNoParam()] = { logSelectContent(CONTENT_TYPE to name) }
            this["LOGIN_BACK".withNoParam()] = { logSelectContent(CONTENT_TYPE to name) }
            // receive_push copies two Bundle strings: action becomes content_type and id becomes
            // item_id. Bundle.getString returns null for a missing key, and that null is placed
            // into the outgoing Bundle unchanged.
            this["receive_push".withNoParam()] = {
                logReceivePush(
                    params.getString("action"),
                    params.getString("id")
                )
            }
            // Mixed-case keys with spaces, such as "Call CS Tapped", are logged with that exact
            // text as content_type.
            this["Call CS Tapped".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            this["Feedback Submitted".withNoParam()] =
                { logSelectContent(CONTENT_TYPE to name) }
            // Here the incoming Bundle's content_type value moves to item_id, while content_type
            // is overwritten with the event name. For example, params {content_type: "driver"}
            // gives select_content {content_type: "click_welcome_option", item_id: "driver"}.
            this["click_welcome_option".withNoParam()] = {
                logSelectContent(
                    CONTENT_TYPE to name,
                    ITEM_ID to params.getString(CONTENT_TYPE)
                )
            }
            // Beacon events use their own name as the Firebase event name instead of
            // select_content, passed as a literal equal to the key. delivery_id and beacon_id come
            // from the Bundle and may be null.
            this["beacon_inside_region".withNoParam()] = {
                logBeaconEvent(
                    "beacon_inside_region",
                    params.getString("delivery_id"),
                    params.getString("beacon_id")
                )
            }
            // Mirrors the inside-region entry; only the event name string differs.
            this["beacon_outside_region".withNoParam()] = {
                logBeaconEvent(
                    "beacon_outside_region",
                    params.getString("delivery_id"),
                    params.getString("beacon_id")
                )
            }
        }
    }

    /**
     * Forwards the name directly, with null as the third argument. Nothing here checks that name
     * is non-empty.
     */
    override fun trackScreen(activity: Activity, name: String) {
        adapter.setCurrentScreen(activity, name, null)
    }

    /**
     * value may be null and is passed through unchanged; how null is treated is left to the
     * adapter.
     */
    override fun setUserProperty(name: String, value: String?) {
        adapter.setUserProperty(name, value)
    }

    /**
     * A null id is passed through as is, with no local check or caching.
     */
    override fun setUserId(id: String?) {
        adapter.setUserId(id)
    }

    /**
     * Clears whatever the adapter holds; this mapper keeps no data of its own that would need
     * resetting.
     */
    override fun reset() {
        adapter.resetAnalyticsData()
    }

    /**
     * No work on activity start; screens are recorded only through trackScreen.
     */
    override fun trackActivityStart(activity: Activity) {
    }

    /**
     * No work on activity stop either.
     */
    override fun trackActivityStop(activity: Activity) {
    }

    /**
     * Nothing to release on termination, since the only held reference is the adapter.
     */
    override fun onTerminate() {
    }

    /**
     * Every select_content event goes through here. bundleOf turns each Pair into a Bundle entry,
     * so if two pairs share a key, the later one overwrites the earlier.
     */
    private fun logSelectContent(vararg params: Pair<String, Any?>) {
        adapter.logEvent("select_content", bundleOf(*params))
    }

    /**
     * Used only by the three pull-refresh keys, each passing a fixed item_id label.
     */
    private fun logRefresh(vararg params: Pair<String, Any?>) {
        adapter.logEvent("refresh", bundleOf(*params))
    }

    /**
     * The parameter names describe output slots: callers pass the push action as contentType and
     * the push id as itemId.
     */
    private fun logReceivePush(contentType: String?, itemId: String?) {
        adapter.logEvent(
            "receive_push",
            bundleOf(CONTENT_TYPE to contentType, ITEM_ID to itemId)
        )
    }

    /**
     * method defaults to "ibeacon". Neither caller in trackEvent overrides it, so every beacon
     * event logged here carries that value.
     */
    private fun logBeaconEvent(
        eventName: String,
        deliveryId: String?,
        beaconId: String?,
        method: String = "ibeacon"
    ) {
        // group_id holds the delivery id and item_id holds the beacon id. For delivery d1 and
        // beacon b7, the Bundle is {group_id: d1, item_id: b7, method: ibeacon}.
        adapter.logEvent(
            eventName,
            bundleOf("group_id" to deliveryId, "item_id" to beaconId, "method" to method)
        )
    }

    /**
     * Parameter keys shared by the logging helpers and by the click_welcome_option lambda, which
     * also reads CONTENT_TYPE from the incoming Bundle.
     */
    companion object {
        /**
         * Same text as Firebase Analytics' predefined content_type parameter name.
         */
        private const val CONTENT_TYPE = "content_type"
        /**
         * Same text as Firebase Analytics' predefined item_id parameter name, which logBeaconEvent
         * also writes as a literal.
         */
        private const val ITEM_ID = "item_id"
    }

}
