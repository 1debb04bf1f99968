/*
 * Maps layout resource ids to binding constructors for the data-binding runtime. The static block
 * registers every pair through add, which fills two tables at class load: BY_LAYOUT from layout id
 * to the expected root tag and factory, and BY_TAG from that tag back to the id. getDataBinder
 * looks up the layout, insists the root view carries exactly the registered tag, then calls the
 * factory; getLayoutId does the reverse lookup. Nothing writes the tables after class
 * initialization, so every instance sees the full set.
 */
package androidx.databinding;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's layout-to-binding table, which AGP's data-binding compiler would generate:
 * DataBindingUtil creates this class by name and asks it for the binding of each layout it
 * inflates or binds.
 *
 * To add a layout, add one line to the static block:
 * {@code add(R.layout.<name>, "layout/<name>_0", <BindingImpl>::new);}
 * The layout's root view must carry that tag ({@code android:tag="layout/<name>_0"}) and each
 * view with bindings the tag {@code binding_<n>} that its binding expects, as in the layouts the
 * compiler writes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /** Creates a binding for an inflated layout, like the generated bindings' constructors. */
    interface BindingFactory {
        /**
         * Matches the (component, root) constructor of each binding class named in the static
         * block, so a constructor reference like X::new fits.
         */
        ViewDataBinding create(DataBindingComponent component, View root);
    }

    /**
     * Pairs the root tag a layout must carry with the factory that binds it; both are final and
     * set once in add.
     */
    private static final class Entry {
        final String tag;
        final BindingFactory factory;

        Entry(String tag, BindingFactory factory) {
            this.tag = tag;
            this.factory = factory;
        }
    }

    /**
     * Keyed by R.layout id; a second add for the same id replaces the earlier entry.
     */
    private static final Map<Integer, Entry> BY_LAYOUT = new HashMap<>();

    /**
     * Reverse table for getLayoutId, e.g. layout/chat_0 maps to R.layout.chat; if one tag were
     * registered twice, only the later id would stay.
     */
    private static final Map<String, Integer> BY_TAG = new HashMap<>();

    static {
        // The id comes from the app's R class while the tag is a plain string, so renaming a
        // layout means editing both, and the tag must equal the root's android:tag exactly.
        add(com.wellaria.app.R.layout.dialog_order_help, "layout/dialog_order_help_0",
                com.wellaria.app.databinding.DialogOrderHelpBinding::new);
        // Lookup goes by layout id, so the binding class name need not follow the layout name:
        // fragment_driver_login uses LoginFragmentBinding.
        add(com.wellaria.app.R.layout.fragment_driver_login, "layout/fragment_driver_login_0",
                com.wellaria.app.binding.LoginFragmentBinding::new);
        add(com.wellaria.app.R.layout.item_environment, "layout/item_environment_0",
                com.wellaria.app.binding.ItemEnvironmentBinding::new);
        add(com.wellaria.app.R.layout.item_location, "layout/item_location_0",
                com.wellaria.app.binding.ItemLocationBinding::new);
        add(com.wellaria.app.R.layout.fragment_driver_verification, "layout/fragment_driver_verification_0",
                com.wellaria.app.binding.VerificationBinding::new);
        add(com.wellaria.app.R.layout.item_driver_verification_subhead, "layout/item_driver_verification_subhead_0",
                com.wellaria.app.binding.ItemDriverVerificationSubheadBinding::new);
        add(com.wellaria.app.R.layout.item_driver_verification_textinput, "layout/item_driver_verification_textinput_0",
                com.wellaria.app.binding.ItemDriverVerificationTextinputBinding::new);
        add(com.wellaria.app.R.layout.item_driver_verification_datetime, "layout/item_driver_verification_datetime_0",
                com.wellaria.app.binding.ItemDriverVerificationDatetimeBinding::new);
        add(com.wellaria.app.R.layout.item_driver_verification_image, "layout/item_driver_verification_image_0",
                com.wellaria.app.binding.ItemDriverVerificationImageBinding::new);
        add(com.wellaria.app.R.layout.multi_delivery_detail_fragment, "layout/multi_delivery_detail_fragment_0",
                com.wellaria.app.binding.MultiDeliveryBinding::new);
        add(com.wellaria.app.R.layout.multi_delivery_detail_list_price, "layout/multi_delivery_detail_list_price_0",
                com.wellaria.app.binding.MultiDeliveryDetailListPriceBinding::new);
        add(com.wellaria.app.R.layout.multi_delivery_detail_list_order_summary, "layout/multi_delivery_detail_list_order_summary_0",
                com.wellaria.app.binding.MultiDeliveryDetailListOrderSummaryBinding::new);
        add(com.wellaria.app.R.layout.multi_delivery_detail_list_stop, "layout/multi_delivery_detail_list_stop_0",
                com.wellaria.app.binding.MultiDeliveryDetailListStopBinding::new);
        add(com.wellaria.app.R.layout.multi_delivery_detail_list_remarks, "layout/multi_delivery_detail_list_remarks_0",
                com.wellaria.app.binding.MultiDeliveryDetailListRemarksBinding::new);
        add(com.wellaria.app.R.layout.multi_delivery_confirm_parcel_fragment, "layout/multi_delivery_confirm_parcel_fragment_0",
                com.wellaria.app.binding.MultiDeliveryConfirmParcelFragmentBinding::new);
        // Factories come from both the .databinding and .binding packages; the only requirement is
        // a constructor taking (component, root).
        add(com.wellaria.app.R.layout.fragment_account, "layout/fragment_account_0",
                com.wellaria.app.databinding.FragmentAccountBinding::new);
        add(com.wellaria.app.R.layout.item_news, "layout/item_news_0",
                com.wellaria.app.binding.ItemNewsBinding::new);
        add(com.wellaria.app.R.layout.fragment_feedback, "layout/fragment_feedback_0",
                com.wellaria.app.binding.FragmentFeedbackBinding::new);
        add(com.wellaria.app.R.layout.fragment_fans, "layout/fragment_fans_0",
                com.wellaria.app.binding.DriverFansBinding::new);
        add(com.wellaria.app.R.layout.driver_profile_vehicle, "layout/driver_profile_vehicle_0",
                com.wellaria.app.binding.DriverProfileVehicleBinding::new);
        add(com.wellaria.app.R.layout.ratings, "layout/ratings_0",
                com.wellaria.app.binding.RatingsBinding::new);
        add(com.wellaria.app.R.layout.item_city, "layout/item_city_0",
                com.wellaria.app.binding.ItemCityBinding::new);
        add(com.wellaria.app.R.layout.order_notification, "layout/order_notification_0",
                com.wellaria.app.binding.OrderNotificationBinding::new);
        // Order within the block only matters when a layout id or tag repeats, and then the later
        // add wins in that table.
        add(com.wellaria.app.R.layout.chat, "layout/chat_0", com.wellaria.app.binding.ChatBinding::new);
        add(com.wellaria.app.R.layout.dialog_chat_media, "layout/dialog_chat_media_0",
                com.wellaria.app.binding.DialogChatMediaBinding::new);
        add(com.wellaria.app.R.layout.web_view, "layout/web_view_0",
                com.wellaria.app.binding.WebViewBinding::new);
        add(com.wellaria.app.R.layout.info_web, "layout/info_web_0",
                com.wellaria.app.binding.InfoWebBinding::new);
        add(com.wellaria.app.R.layout.rating_experience_fragment, "layout/rating_experience_fragment_0",
                com.wellaria.app.binding.RatingExperienceFragmentBinding::new);
        add(com.wellaria.app.R.layout.reject_order_fragment, "layout/reject_order_fragment_0",
                com.wellaria.app.binding.RejectOrderFragmentBinding::new);
        add(com.wellaria.app.R.layout.rate_negative_reason_list_item, "layout/rate_negative_reason_list_item_0",
                com.wellaria.app.binding.RateNegativeReasonItemBinding::new);
        add(com.wellaria.app.R.layout.fragment_order_experience_comments, "layout/fragment_order_experience_comments_0",
                com.wellaria.app.databinding.FragmentOrderExperienceCommentsBinding::new);
        add(com.wellaria.app.R.layout.fragment_driver_campaign_list, "layout/fragment_driver_campaign_list_0",
                com.wellaria.app.binding.FragmentDriverCampaignListBinding::new);
        add(com.wellaria.app.R.layout.referral_activity, "layout/referral_activity_0",
                com.wellaria.app.binding.ReferralActivityBinding::new);
        add(com.wellaria.app.R.layout.apprentice_list_fragment, "layout/apprentice_list_fragment_0",
                com.wellaria.app.binding.ApprenticeListFragmentBinding::new);
        add(com.wellaria.app.R.layout.referral_reward_history_list_fragment, "layout/referral_reward_history_list_fragment_0",
                com.wellaria.app.databinding.ReferralRewardHistoryListFragmentBinding::new);
        add(com.wellaria.app.R.layout.activity_driver_incentive_description, "layout/activity_driver_incentive_description_0",
                com.wellaria.app.binding.CampaignBinding::new);
        add(com.wellaria.app.R.layout.activity_result, "layout/activity_result_0",
                com.wellaria.app.binding.RequestBuilderBinding::new);
        add(com.wellaria.app.R.layout.fragment_other_comment_order_rejection, "layout/fragment_other_comment_order_rejection_0",
                com.wellaria.app.databinding.FragmentOtherCommentOrderRejectionBinding::new);
        add(com.wellaria.app.R.layout.fragment_wallet_driver, "layout/fragment_wallet_driver_0",
                com.wellaria.app.binding.WalletFragmentBinding::new);
    }

    /**
     * Writes both tables in one call, so every tag in BY_TAG has its layout id in BY_LAYOUT.
     */
    private static void add(int layoutId, String tag, BindingFactory factory) {
        BY_LAYOUT.put(layoutId, new Entry(tag, factory));
        BY_TAG.put(tag, layoutId);
    }

    /**
     * Holds no state of its own; each instance reads the shared static tables.
     */
    public DataBinderMapperImpl() {
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout never registered through add gives null.
        Entry entry = BY_LAYOUT.get(layoutId);
        if (entry == null) {
            return null;
        }
        Object tag = view.getTag();
        // A registered layout whose root has no tag at all is an error, not a null result.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // equals is false for a tag of any other type, too; e.g. expecting layout/item_news_0 but
        // getting layout/item_news_1 throws "The tag for layout/item_news_0 is invalid. Received:
        // layout/item_news_1".
        if (!entry.tag.equals(tag)) {
            throw new IllegalArgumentException("The tag for " + entry.tag + " is invalid. Received: " + tag);
        }
        // component is passed on unchanged to the registered constructor.
        return entry.factory.create(component, view);
    }

    /** Layouts with a merge root would be bound here; the app has none. */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns null for every layout id, since none is registered for a view array.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0 without a lookup, and an unknown tag gives 0 as well, so 0 means not
        // found.
        if (tag == null) {
            return 0;
        }
        Integer layoutId = BY_TAG.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    /** The bindings use their BR ids as numbers; there is no BR name table. */
    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for every id.
        return null;
    }
}
