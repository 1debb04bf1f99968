/*
 * Translates the app's generic tracking calls into calls on an IGoogleAnalyticsAdapter. User
 * identity and properties become key/value writes on the adapter, and activity lifecycle and
 * screen calls are forwarded to it. Named events are compared against a fixed list of event names
 * and turned into adapter events by three private helpers. Each helper sends a "ui_action" event
 * whose second argument says what kind of interaction happened and whose third carries the
 * component name or welcome option. The class holds no state besides the adapter it is given, so
 * every call goes straight through to that adapter.
 */
package com.wellaria.app.analytics

import android.app.Activity
import android.os.Bundle
import com.wellaria.analytics.centraltracker.EventMapper
import com.wellaria.analytics.centraltracker.ITrackerMapper
import com.wellaria.analytics.centraltracker.googleanalytics.IGoogleAnalyticsAdapter
import com.wellaria.analytics.centraltracker.matchAllBundlePairs

/**
 * Implements ITrackerMapper by delegating to the adapter supplied at construction. The adapter is
 * the only field and is a val, so one instance always reports through the same adapter.
 */
class GoogleAnalyticsMapper(
  private val adapter: IGoogleAnalyticsAdapter
) : ITrackerMapper {
  override fun onTerminate() {}

  /**
   * Passes null for the "&uid" key, the same key setUserId writes, so reset() and setUserId(null)
   * make an identical adapter call.
   */
  override fun reset() {
    adapter.set("&uid", null)
  }

  /**
   * The id is written under "&uid" exactly as given. There is no blank check, so an empty string
   * is forwarded as is and null behaves like reset.
   */
  override fun setUserId(id: String?) {
    adapter.set("&uid", id)
  }

  /**
   * The property name is used directly as the adapter key, with no prefix or validation, so it
   * shares a key space with "&uid". For example, setUserProperty("&uid", "42") makes the same call
   * as setUserId("42").
   */
  override fun setUserProperty(name: String, value: String?) {
    adapter.set(name, value)
  }

  /**
   * No filtering or pairing happens here. Each start and each stop reaches the adapter with the
   * same Activity object the caller passed.
   */
  override fun trackActivityStart(activity: Activity) {
    adapter.reportActivityStart(activity)
  }

  override fun trackActivityStop(activity: Activity) {
    adapter.reportActivityStop(activity)
  }

  /**
   * params.apply makes the Bundle the receiver, so the getString call near the end reads from
   * params, while name still refers to this method's parameter. Every if runs in turn with no
   * else, so the whole list is scanned even after a hit. Because && short-circuits,
   * matchAllBundlePairs is called only for a check whose name already matched. The literals are
   * all different, so a given name can equal only one of them. A name that matches none of them
   * sends nothing and raises no error.
   */
  override fun trackEvent(name: String, params: Bundle) {
    params.apply {
      // The checks compare event.name and pass event.params to matchAllBundlePairs, but the label
      // handed to the helpers is the raw name argument. The reported string is therefore exactly
      // what the caller passed.
      val event = EventMapper(name, this)
      // Each check needs an exact, case-sensitive String equality on the name and a true result
      // from matchAllBundlePairs; if the pairs check is false, the event is dropped silently.
      // Example: trackEvent("TAB_WALLET", params) with a passing pairs check ends in
      // adapter.sendEvent("ui_action", "button_click", "TAB_WALLET").
      if (event.name == "TAB_PICKUP" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "TAB_RECORDS" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "TAB_WALLET" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "TAB_ACCOUNT" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "ACCOUNT_SHARE" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "ACCOUNT_NEWS" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "ACCOUNT_TERMS" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "ACCOUNT_PRIVACY" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "ACCOUNT_RATE" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "ACCOUNT_FAQ" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "ACCOUNT_SETTINGS" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "ACCOUNT_CONTACT" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "ACCOUNT_FANS" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "ACCOUNT_PROFILE" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "ACCOUNT_RATING" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "ACCOUNT_LOGOUT" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "ACCOUNT_REFERRAL" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "ACCOUNT_REFERRAL_TUTORIAL" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "ACCOUNT_REFERRAL_CALL_MASTER" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }

      // Most of the apprentice and referral entries that follow go to trackButtonClick. The two
      // names ending in PULL_REFRESH, just below, are the exceptions.
      if (event.name == "TAB_APPRENTICE_APPRENTICE_LIST" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "TAB_APPRENTICE_REFERRAL_REWARD_HISTORY_LIST" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "APPRENTICE_LIST_TUTORIAL" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "APPRENTICE_LIST_INVITE" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "APPRENTICE_LIST_DIAL" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      // Pull-to-refresh names go through trackPullToRefresh, so the second adapter argument is
      // "pull_to_refresh" instead of "button_click". For example, APPRENTICE_LIST_PULL_REFRESH is
      // sent as ("ui_action", "pull_to_refresh", "APPRENTICE_LIST_PULL_REFRESH").
      if (event.name == "APPRENTICE_LIST_PULL_REFRESH" && matchAllBundlePairs(event.params)) {
        trackPullToRefresh(name)
      }
      if (event.name == "REFERRAL_REWARD_HISTORY_LIST_PULL_REFRESH" && matchAllBundlePairs(event.params)) {
        trackPullToRefresh(name)
      }
      if (event.name == "REFERRAL_CONNECT_MASTER_CANCEL" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "REFERRAL_CONNECT_MASTER_CONNECT" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "REFERRAL_CONNECT_MASTER_GO_TO_SETTINGS" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "REFERRAL_CONNECT_MASTER_GO_TO_CANCEL" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }

      // These settings names contain spaces, such as "ACCOUNT_SETTINGS_SOUND ALERT". A caller
      // sending "ACCOUNT_SETTINGS_SOUND_ALERT" would match nothing, because == compares every
      // character.
      if (event.name == "ACCOUNT_SETTINGS_SOUND ALERT" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "ACCOUNT_SETTINGS_VIBRATION ALERT" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "ACCOUNT_SETTINGS_PICKUP ALWAYS ON" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "ACCOUNT_SETTINGS_COUNTRY" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "ACCOUNT_SETTINGS_LANGUAGE" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }

      // Wallet entries start with "MY WALLET_" or with a "WALLET ..." prefix containing spaces.
      // Each is reported under its own literal, so changing a string on the sending side stops
      // that event from being tracked without any error.
      if (event.name == "MY WALLET_TOP UP" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "MY WALLET_HISTORY" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "MY WALLET_REWARDS" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "MY WALLET_CASH OUT" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "MY WALLET_BANK_INFO" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "MY WALLET_STATS" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      // Equality is exact, not prefix-based, so "WALLET HISTORY_CATEGORY FILTER_ALL" does not also
      // trigger the shorter "WALLET HISTORY_CATEGORY FILTER" check. Each filter value reaches the
      // adapter as its own label.
      if (event.name == "WALLET HISTORY_CATEGORY FILTER" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "WALLET HISTORY_CATEGORY FILTER_ALL" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "WALLET HISTORY_CATEGORY FILTER_TOP UP" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "WALLET HISTORY_CATEGORY FILTER_ORDER DEDUCTION" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "WALLET HISTORY_CATEGORY FILTER_ADJUSTMENT" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "WALLET HISTORY_CATEGORY FILTER_CASH OUT" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "WALLET HISTORY_TIME PERIOD FILTER" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "WALLET HISTORY_TIME PERIOD FILTER_CURRENT MONTH" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "WALLET HISTORY_TIME PERIOD FILTER_LAST MONTH" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "WALLET HISTORY_TIME PERIOD FILTER_SECOND LAST MONTH" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "WALLET REWARDS HISTORY_CATEGORY FILTER" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "WALLET REWARDS HISTORY_CATEGORY FILTER_ALL" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "WALLET REWARDS HISTORY_CATEGORY FILTER_REDEEMED" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "WALLET REWARDS HISTORY_CATEGORY FILTER_EARNED" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "WALLET REWARDS HISTORY_CATEGORY FILTER_EXPIRED" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "WALLET REWARDS HISTORY_TIME PERIOD FILTER" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "WALLET REWARDS HISTORY_TIME PERIOD FILTER_CURRENT MONTH" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "WALLET REWARDS HISTORY_TIME PERIOD FILTER_LAST MONTH" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "WALLET REWARDS HISTORY_TIME PERIOD FILTER_SECOND LAST MONTH" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "WALLET BANK INFO_SAVE" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "WALLET BANK INFO_CALL US" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }

      // Login entries are split between this spot and further down. Their position makes no
      // difference, because every check runs whatever the order.
      if (event.name == "DRIVER PROFILE_VERIFY" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "LOGIN_REGISTER" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "LOGIN_CHANGE COUNTRY" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      // This is the third and last name routed to trackPullToRefresh. It is written with spaces
      // ("PICKUP LIST_PULL REFRESH"), unlike the underscore-only apprentice form above.
      if (event.name == "PICKUP LIST_PULL REFRESH" && matchAllBundlePairs(event.params)) {
        trackPullToRefresh(name)
      }
      if (event.name == "PICKUP LIST_DISTRICT FILTER" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PICKUP LIST_FILTERSORT" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PICKUP LIST_FILTERSORT_SORT DISTANCE" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PICKUP LIST_FILTERSORT_SORT TIME" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PICKUP LIST_FILTERSORT_FILTER_ALL" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      // Some entries in this group start with "BUTTON_" and use underscores throughout, while
      // their neighbours use the "PICKUP LIST_" form. Both forms are matched literally, so the
      // caller must send exactly the form listed here.
      if (event.name == "BUTTON_PICKUP_LIST_FILTERSORT_FILTER_IMMEDIATE" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PICKUP LIST_FILTERSORT_FILTER_TODAY" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PICKUP LIST_FILTERSORT_FILTER_LATER" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PICKUP LIST_DUTY ON" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PICKUP LIST_DUTY OFF" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PICKUP LIST_CONFIRM DUTY OFF" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }

      if (event.name == "PICKUP ORDER DETAILS_ADDRESS" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "BUTTON_PICKUP_ORDER_DETAILS_TAKE_ORDER" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PICKUP ORDER POA_BEACON_CHECKIN_REMINDER_PRIMARY" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PICKUP ORDER POA_BEACON_CHECKIN_REMINDER_SECONDARY" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }

      if (event.name == "RECORDS ORDER DETAILS_ADDRESS" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }

      if (event.name == "RECORDS ORDER DETAILS_CALL USER" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "RECORDS ORDER DETAILS_CALL USER SWITCH" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "RECORDS ORDER DETAILS_RATE USER" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "RECORDS ORDER_DETAILS_CONFIRM RATE USER" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "RECORDS ORDER_DETAILS_CONFIRM SHARE APP" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "RECORDS ORDER DETAILS_CANCEL ORDER" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "RECORDS ORDER DETAILS_TOGGLE PRICE DETAILS" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "RECORDS ORDER DETAILS_PICKUP ITEM" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "RECORDS ORDER DETAILS_COMPLETE ORDER" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "RECORDS ORDER DETAILS_HELP" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "RECORDS ORDER DETAILS_ARRIVED_PICKUP_LOCATION" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "RECORDS ORDER DETAILS_ARRIVED_PICKUP_LOCATION_TOOLTIP_DISMISS" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "RECORDS ORDER DETAILS_POA_BEACON_CHECKIN_NOT_DETECTED_REMINDER_PRIMARY" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "RECORDS ORDER DETAILS_POA_BEACON_CHECKIN_NOT_DETECTED_REMINDER_SECONDARY" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }

      // The partner order and partner stop groups reuse the same suffixes under different
      // prefixes. Because matching is on the full string, "PARTNER ORDER DETAILS_PICKED UP" and
      // "PARTNER STOP DETAILS_PICKED UP" remain distinct labels at the adapter.
      if (event.name == "PARTNER PICKUP DETAILS_NAVIGATE" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER PICKUP DETAILS_TOGGLE DETAILS" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER PICKUP DETAILS_TAKE ORDER" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "BUTTON_PICKUP_ORDER_DETAILS_TAKE_ORDER_CONFIRM" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER ORDER DETAILS_STOP" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER ORDER DETAILS_CANCEL" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER ORDER DETAILS_CALL REQUESTER" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER ORDER DETAILS_ARRIVED PICKUP" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER ORDER DETAILS_INPUT PURCHASE" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER ORDER DETAILS_EDIT PURCHASE" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER ORDER DETAILS_PICKUP FAIL" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER ORDER DETAILS_PICKED UP" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER ORDER DETAILS_NEXT STOP" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER ORDER DETAILS_BEGIN TRIP" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER ORDER DETAILS_ARRIVED DELVIERY" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER ORDER DETAILS_DELVIERY FAIL" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER ORDER DETAILS_DELIVERED" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER ORDER DETAILS_RETURN GOODS" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER ORDER DETAILS_RETURN TO WELLARIA" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER ORDER DETAILS_ARRIVED RETURN" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER ORDER DETAILS_RETURN FAIL" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER ORDER DETAILS_RETURNED" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER ORDER DETAILS_COMPLETED" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER STOP DETAILS_NAVIGATE" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER STOP DETAILS_CALL SENDER" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER STOP DETAILS_CALL RECIPIENT" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER STOP DETAILS_CALL WELLARIA" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER STOP DETAILS_ARRIVED PICKUP" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER STOP DETAILS_INPUT PURCHASE" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER STOP DETAILS_EDIT PURCHASE" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER STOP DETAILS_PICKUP FAIL" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER STOP DETAILS_PICKED UP" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER STOP DETAILS_NEXT STOP" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER STOP DETAILS_WELLARIA_BEGIN TRIP" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER STOP DETAILS_DESTINATION_BEGIN TRIP" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER STOP DETAILS_SENDER_BEGIN TRIP" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER STOP DETAILS_ARRIVED DELVIERY" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER STOP DETAILS_DELVIERY FAIL" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER STOP DETAILS_DELIVERED" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER STOP DETAILS_RETURN GOODS" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER STOP DETAILS_RETURN TO WELLARIA" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER STOP DETAILS_ARRIVED RETURN" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER STOP DETAILS_RETURN FAIL" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER STOP DETAILS_RETURNED" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER STOP DETAILS_COMPLETED" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }

      // These confirmations are plain button clicks like the rest. Nothing from params is
      // attached; only the name is sent.
      if (event.name == "PARTNER PURCHASE INPUT_CONFIRM" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER PICKUP FAILURE REASON_CONFIRM" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "PARTNER DELIVERY FAILURE REASON_CONFIRM" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }

      if (event.name == "LOGIN_FORGOT PW" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }
      if (event.name == "LOGIN_BACK" && matchAllBundlePairs(event.params)) {
        trackButtonClick(name)
      }

      // This is the only entry whose label comes from the Bundle rather than the event name.
      // getString reads "content_type" from params, the apply receiver, and a missing key yields
      // null, which the elvis turns into "". Example: a content_type of "b" sends ("ui_action",
      // "click_welcome_option", "b"), while no content_type sends an empty third argument.
      if (event.name == "click_welcome_option" && matchAllBundlePairs(event.params)) {
        trackWelcomeOption(getString("content_type") ?: "")
      }
    }
  }

  /**
   * Blank names, whether empty or only whitespace, are ignored, so nothing reaches the adapter for
   * them. The screen name is set before sendScreenView, which takes no name of its own, so the
   * view is sent after the adapter has been given the new name.
   */
  override fun trackScreen(activity: Activity, name: String) {
    if (name.isNotBlank()) {
      adapter.setScreenName(name)
      adapter.sendScreenView()
    }
  }

  /**
   * Shared sender for nearly every entry in trackEvent. The first argument is always "ui_action",
   * the second "button_click", and the third is the event name.
   */
  private fun trackButtonClick(componentId: String) {
    adapter.sendEvent("ui_action", "button_click", componentId)
  }

  /**
   * Differs from trackButtonClick only in its second argument, "pull_to_refresh", which separates
   * the two kinds of interaction under the same first argument.
   */
  private fun trackPullToRefresh(componentId: String) {
    adapter.sendEvent("ui_action", "pull_to_refresh", componentId)
  }

  /**
   * Here the third argument is the option text read from the Bundle, not a component name. It is
   * empty when content_type was absent.
   */
  private fun trackWelcomeOption(option: String) {
    adapter.sendEvent("ui_action", "click_welcome_option", option)
  }

  companion object {
  }
}
