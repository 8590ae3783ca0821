/*
 * Builds the Intents that move between the app's screens and holds the extra keys, action names,
 * tags and request codes those screens share. Most builders in the nested classes fill a fresh
 * Bundle and hand it to getUriIntent. That method checks whether the code runs as an instant app:
 * if so, it encodes the action and extras as a view-intent deep link, and otherwise it makes a
 * plain action intent that carries the Bundle. getBundleFromUri reverses the deep-link form on the
 * receiving side, turning query parameters back into a Bundle. The web-page, phone-call and
 * toolbar-tint helpers build their results directly and do not go through getUriIntent.
 */
package com.talvonor.lib.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.instantapps.InstantApps;
import com.elvotec.R;
import com.talvonor.lib.activity.WebViewActivity;
import com.talvonor.networking.model.RPFloorplanUnit;
import com.talvonor.networking.model.RPInventory;
import com.talvonor.networking.model.RPInventoryContentType;
import com.talvonor.networking.util.GsonUtils;

import java.util.ArrayList;

public class NavigationUtil {
    public static final String ACTION_ON_BACK_PRESSED = "action_rent_back_pressed";

    /**
     * The filter matches only broadcasts whose action is ACTION_ON_BACK_PRESSED, so a receiver
     * registered with it hears that one event.
     */
    public static IntentFilter getOnBackPressedIntentFilter() {
        return new IntentFilter(ACTION_ON_BACK_PRESSED);
    }

    /**
     * Does nothing when the toolbar has no overflow icon.
     */
    public static void setOverflowButtonColor(final Toolbar toolbar, int color) {
        final Drawable overflowDrawable = toolbar.getOverflowIcon();
        if (overflowDrawable != null) {
            // The drawable is wrapped so the compat tint works on older platform versions.
            // mutate() gives it its own state, so the tint does not spread to other drawables that
            // share the same icon resource.
            Drawable drawable = DrawableCompat.wrap(overflowDrawable);
            DrawableCompat.setTint(drawable.mutate(), color);
            toolbar.setOverflowIcon(drawable);
        }
    }

    /**
     * Shorthand for the three-argument form with no extras; it is used where a screen needs no
     * parameters.
     */
    private static Intent getUriIntent(Context context, String intentAction) {
        return getUriIntent(context, intentAction, null);
    }

    /**
     * Returns one of two intent shapes for the same screen, and every key and value is chosen by
     * the caller. Receivers must accept both shapes: a Bundle of typed extras, or a URI whose
     * query holds only text.
     */
    public static Intent getUriIntent(Context context, String intentAction, Bundle extras) {
        Intent intent;
        // Instant apps cannot address screens by custom action name, so the action becomes the
        // path of a link on the app's own scheme and host, both read from string resources.
        if (InstantApps.isInstantApp(context)) {
            StringBuilder uriString = new StringBuilder();
            uriString.append(context.getString(R.string.filter_scheme_secure));
            uriString.append("://");
            uriString.append(context.getString(R.string.filter_host));
            uriString.append("/");
            uriString.append(intentAction);

            // Example: extras {location_name="Austin, TX", open_srl_tag=true} with action
            // action_rent_main produce <scheme>://<host>/action_rent_main?location_name=Austin,
            // TX&open_srl_tag=true. The key order follows the Bundle's key-set iteration. Each
            // value is written with its toString text, so typed values such as booleans arrive as
            // text.
            if (extras != null && extras.keySet().size() > 0) {
                uriString.append("?");
                for (String key : extras.keySet()) {
                    uriString.append(key);
                    uriString.append("=");
                    uriString.append(extras.get(key));
                    uriString.append("&");
                }
                // Every loop pass ends with "&", so this removes the separator left after the last
                // pair. An empty or null Bundle adds no "?" at all.
                if (uriString.substring(uriString.length() - 1).equals("&")) {
                    uriString.deleteCharAt(uriString.length() - 1);
                }
            }
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString.toString()));
            // BROWSABLE plus setPackage restricts resolution to this app's own link handlers, so
            // the link is not offered to a browser or to other apps.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setPackage(context.getPackageName());

            if (intent.getData() != null) {
                Log.d("TalvoNor", "Loading Uri: " + intent.getData());
            }
        } else {
            // Installed path: the action string alone picks the target, so it must match an action
            // declared by a receiving component. The extras travel unchanged, including
            // Parcelables and booleans.
            intent = new Intent(intentAction);
            if (extras != null) {
                intent.putExtras(extras);
            }
        }
        Log.d("TalvoNor", "Intent: " + intent);

        return intent;
    }

    /**
     * Counterpart of the instant-app branch of getUriIntent: it rebuilds extras from a link's
     * query. A null URI gives an empty Bundle, not null.
     */
    public static Bundle getBundleFromUri(Uri uri) {
        Bundle bundle = new Bundle();

        if (uri == null) {
            return bundle;
        }

        // getQueryParameterNames yields each name once, and getQueryParameter returns the first
        // decoded value. A repeated parameter therefore keeps only its first value. Values that
        // were booleans or numbers when encoded come back as strings, for example open_srl_tag
        // becomes "true".
        for (String param : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(param);
            // The floorplan unit is the one typed value restored here. LEAD.getSendEmailIntent
            // stores it as JSON text, so it can be parsed back into an object and put in as a
            // Parcelable under the same key.
            if (param.equals(LEAD.FLOORPLAN_UNIT)) {
                RPFloorplanUnit floorplanUnit = GsonUtils.getGson().fromJson(
                        value, RPFloorplanUnit.class);
                bundle.putParcelable(LEAD.FLOORPLAN_UNIT, floorplanUnit);
            } else {
                bundle.putString(param, uri.getQueryParameter(param));
            }
        }

        return bundle;
    }
    
    /**
     * Tab positions, counted from zero.
     */
    public static final class TAB {
        public static final int SEARCH = 0;
        public static final int SAVED = 1;
        public static final int ACCOUNT = 2;
    }

    /**
     * Keys, actions and tab tags for the main search screen, plus builders for it, onboarding and
     * alert listings. Each builder routes through getUriIntent.
     */
    public static final class SEARCH {

        /**
         * Key whose value is ORIGIN.FROM_DEEP_LINK in the location and Bundle variants of
         * getMainIntent below.
         */
        public static final String DEEP_LINK_REQUEST = "deep_link_request";
        public static final String INTENT_ACTION_MAIN = "action_rent_main";
        public static final String INTENT_ACTION_ONBOARDING = "action_rent_onboarding";
        public static final String INTENT_ACTION_ALERT = "action_rent_alert";
        public static final String LOCATION_NAME = "location_name";
        public static final String LOCATION_ZIPCODE = "location_zipcode";
        public static final String OPEN_SRL = "open_srl_tag";
        public static final String OPEN_TAB_TAG = "open_tab_tag";
        public static final String SEARCH_TAG = "search";
        public static final String ACCOUNT_TAG = "account";
        public static final String ALERT_TAG = "alerts";
        public static final String FAVORITE_TAG = "favorites";
        public static final String ALERT_ID = "alert_id";
        public static final String LISTING_IDS = "listing_ids";

        public static Intent getMainIntent(Context context) {
            return getMainIntent(context, false);
        }

        /**
         * OPEN_SRL is added only when true, so a receiver should treat a missing key as false. The
         * Bundle is always non-null but may be empty.
         */
        public static Intent getMainIntent(Context context, boolean openSrl) {
            Bundle extras = new Bundle();
            if (openSrl) {
                extras.putBoolean(OPEN_SRL, true);
            }

            return getUriIntent(context, INTENT_ACTION_MAIN, extras);
        }

        /**
         * A null or empty tag adds nothing, so the main screen gets no tab request.
         */
        public static Intent getMainIntent(Context context, String tabTag) {
            Bundle extras = new Bundle();
            if (tabTag != null && tabTag.length() > 0) {
                extras.putString(OPEN_TAB_TAG, tabTag);
            }

            return getUriIntent(context, INTENT_ACTION_MAIN, extras);
        }

        public static Intent getMainIntentFromZip(Context context, String zipCode){
            return getMainIntent(context, zipCode, false);
        }

        /**
         * The zip code is stored under both the zip key and the location-name key, so a receiver
         * that reads only the location name still has a search term. The deep-link marker is
         * always added.
         */
        public static Intent getMainIntent(Context context, String zipCode, boolean openSrl) {
            Bundle extras = new Bundle();
            extras.putString(LOCATION_ZIPCODE, String.valueOf(zipCode));
            extras.putString(NavigationUtil.SEARCH.LOCATION_NAME, String.valueOf(zipCode));

           if (openSrl) {
                extras.putBoolean(OPEN_SRL, true);
            }

            extras.putString(DEEP_LINK_REQUEST, ORIGIN.FROM_DEEP_LINK);
            Intent intent = getUriIntent(context, INTENT_ACTION_MAIN, extras);
            Log.d("TalvoNor", "ZipCode Intent: " + intent.getData());
            return intent;
        }

        public static Intent getMainIntent(Context context, String city, String state) {
            return getMainIntent(context, null, city, state);
        }

        public static Intent getMainIntent(Context context, String locationName, String city, String state) {
            return getMainIntent(context, locationName, city, state, false);
        }

        /**
         * Builds the display location from its parts. For example, "Downtown", "Austin", "TX"
         * gives "Downtown, Austin, TX", while a null or empty name with "Austin", "TX" gives
         * "Austin, TX". The city and state are not checked here.
         */
        public static Intent getMainIntent(Context context, String locationName, String city, String state, boolean openSrl) {
            Bundle extras = new Bundle();
            if (locationName != null && locationName.length() > 0) {
                locationName += ", " + city + ", " + state;
                extras.putString(NavigationUtil.SEARCH.LOCATION_NAME, locationName);
            } else {
                extras.putString(NavigationUtil.SEARCH.LOCATION_NAME, city + ", " + state);
            }

            if (openSrl) {
                extras.putBoolean(OPEN_SRL, true);
            }

            extras.putString(DEEP_LINK_REQUEST, ORIGIN.FROM_DEEP_LINK);
            Intent intent = getUriIntent(context, INTENT_ACTION_MAIN, extras);
            Log.d("TalvoNor", "City/State Intent: " + intent.getData());
            return intent;

        }

        /**
         * Copies the caller's extras into a new Bundle, so adding the deep-link marker never
         * changes the caller's Bundle. A null Bundle is allowed and yields only the marker.
         */
        public static Intent getMainIntent(Context context, Bundle extras) {
            Bundle newExtras = new Bundle();
            if(extras != null) {
                newExtras.putAll(extras);
            }

            newExtras.putString(DEEP_LINK_REQUEST, ORIGIN.FROM_DEEP_LINK);
            Intent intent = getUriIntent(context, INTENT_ACTION_MAIN, newExtras);
            Log.d("TalvoNor", "City/State Intent: " + intent.getData());
            return intent;

        }

        public static Intent getOnboardingIntent(Context context) {
            return getUriIntent(context, INTENT_ACTION_ONBOARDING, null);
        }

        /**
         * Passes an empty Bundle, so only the alert id and listing ids are sent.
         */
        public static Intent getAlertListingsIntent(Context context, final String alertId,
                                                    final String listingIds) {
            return getAlertListingsIntent(context, alertId, listingIds, new Bundle());
        }

        public static Intent getAlertListingsIntent(Context context, final String alertId,
                                                    final String listingIds, Bundle extra) {
            // Caller extras are copied first, so ALERT_ID and LISTING_IDS below overwrite any
            // same-named entries the caller supplied.
            Bundle bundle = new Bundle();
            if(extra != null) {
                bundle.putAll(extra);
            }
            bundle.putString(ALERT_ID, alertId);
            bundle.putString(LISTING_IDS, listingIds);
            return getUriIntent(context, INTENT_ACTION_ALERT, bundle);
        }
    }

    /**
     * Request codes for startActivityForResult-style calls. The values shown are all distinct and
     * are not in numeric order, so check the whole list before adding one.
     */
    public static final class REQUEST_CODE {

        public static final int SELECT_PHOTO = 1;
        public static final int PICK_DATE = 2;
        public static final int SEND_MESSAGE = 4;
        public static final int FAVORITE_LISTING_AFTER_LOGIN = 5;
        public static final int SEARCH_BUNDLE_CHANGED = 6;
        public static final int REQUEST_LOGIN = 7;
        public static final int EMAIL_ALREADY_EXISTS = 13;
        public static final int FACEBOOK_USER_DOES_NOT_EXIST = 18;
        public static final int PLAY_SERVICES_AVAILABILITY = 16;
        public static final int SECURITY_MESSAGE = 15;
        public static final int REPORT_LISTING_REASON = 11;
        public static final int REPORT_LISTING = 12;
        public static final int PICK_LOCATION = 19;
        public static final int CANCEL_BOOKING = 20;
        public static final int LISTING_DETAILS_REQUEST_CODE = 21;
        public static final int ONBOARDING_SCREEN_LOGIN = 22;

    }
    
    /**
     * Builders for the authentication screen. Each variant sends the same action, and the value
     * under the "type" key chooses which form opens first.
     */
    public static final class AUTHENTICATE {

        public static final String INTENT_ACTION = "action_rent_authenticate";
        public static final String DEFAULT_FRAGMENT_TAG_EXTRA = "type";
        public static final String LOGIN_FRAGMENT_TAG = "login";
        public static final String SIGN_UP_FRAGMENT_TAG = "signup";
        public static final String RESET_PASSWORD = "reset_password";
        public static final String FROM_ONBOARDING = "from_onboarding";
        public static final String FROM_SEND_EMAIL = "from_send_email";
        public static final String FROM_ONBOARDING_VERSION_ONE = "from_onboarding_version_one";
        public static final String FROM_ONBOARDING_VERSION_TWO = "from_onboarding_version_two";
        public static final String FROM_ACCOUNT_TAB = "from_account_tab";

        public static Intent getLoginAuthenticateIntent(Context context) {
            return getLoginAuthenticateIntent(context, null);
        }

        public static Intent getLoginAuthenticateIntent(Context context, Bundle extras) {
            return getLoginAuthenticateIntent(context, extras, false);
        }

        /**
         * Caller extras are copied before the tag is set, so a caller-supplied "type" is always
         * replaced by the login tag. The keep-stack flag is added only when requested.
         */
        public static Intent getLoginAuthenticateIntent(Context context, Bundle extras, boolean keepStack) {
            Bundle newExtras = new Bundle();
            if (extras != null) {
                newExtras.putAll(extras);
            }
            newExtras.putString(DEFAULT_FRAGMENT_TAG_EXTRA, LOGIN_FRAGMENT_TAG);

            if (keepStack) {
                newExtras.putBoolean(INSTANT_APPS.EXTRA_KEEP_STACK, true);
            }

            return getUriIntent(context, INTENT_ACTION, newExtras);
        }

        public static Intent getSignUpAuthenticateIntent(Context context) {
            return getSignUpAuthenticateIntent(context, null);
        }

        public static Intent getSignUpAuthenticateIntent(Context context, Bundle extras) {
            return getSignUpAuthenticateIntent(context, extras, false);
        }

        /**
         * Same flow as the login builder, except the tag forces the sign-up form.
         */
        public static Intent getSignUpAuthenticateIntent(Context context, Bundle extras, boolean keepStack) {
            Bundle newExtras = new Bundle();
            if (extras != null) {
                newExtras.putAll(extras);
            }
            newExtras.putString(DEFAULT_FRAGMENT_TAG_EXTRA, SIGN_UP_FRAGMENT_TAG);

            if (keepStack) {
                newExtras.putBoolean(INSTANT_APPS.EXTRA_KEEP_STACK, true);
            }

            return getUriIntent(context, INTENT_ACTION, newExtras);
        }
        
        public static Intent getResetPasswordAuthenticateIntent(Context context) {
            return getResetPasswordAuthenticateIntent(context, null);
        }

        public static Intent getResetPasswordAuthenticateIntent(Context context, Bundle extras) {
            return getResetPasswordAuthenticateIntent(context, extras, false);
        }

        /**
         * Opens the login form with RESET_PASSWORD set to true. The receiver can only tell this
         * request apart from a plain login by that flag.
         */
        public static Intent getResetPasswordAuthenticateIntent(Context context, Bundle extras, boolean keepStack) {
            Bundle newExtras = new Bundle();
            if (extras != null) {
                newExtras.putAll(extras);
            }
            newExtras.putString(DEFAULT_FRAGMENT_TAG_EXTRA, LOGIN_FRAGMENT_TAG);
            newExtras.putBoolean(RESET_PASSWORD, true);
            if (keepStack) {
                newExtras.putBoolean(INSTANT_APPS.EXTRA_KEEP_STACK, true);
            }

            return getUriIntent(context, INTENT_ACTION, newExtras);
        }
    }

    /**
     * ORIGIN is the extra key, and most other constants here are values stored under it to say
     * which screen started a flow. FROM_DEEP_LINK is also the value used with
     * SEARCH.DEEP_LINK_REQUEST. ORIGINATED_FROM is a separate key.
     */
    public static class ORIGIN {

        public static final String FROM_SCHEDULE_TOUR = "from_schedule_tour";
        public static final String FROM_PDP = "from_pdp";
        public static final String FROM_FULLSCREEN_PICTURES = "from_fullscreen_pictures";
        public static final String FROM_RATINGS_REVIEWS = "from_ratings_reviews";
        public static final String FROM_SEARCH_LIST = "from_search_list";
        public static final String FROM_SEARCH_MAP = "from_search_map";
        public static final String FROM_FLOORPLAN = "from_floor_plan";
        public static final String FROM_FLOORPLAN_ACTIVITY = "from_floor_plan_activity";
        public static final String FROM_FAVORITES = "from_favorites";
        public static final String FROM_PROPERTY_SEARCH_RESULTS_LIST = "from_property_search_results_list";
        public static final String FROM_DEEP_LINK = "from_deep_link";
        public static final String FROM_LEAD_FORM = "from_lead_form";
        public static final String FROM_ALERTS = "from_alerts";
        public static final String FROM_PDP_SIMILAR_PROPERTIES = "from_pdp_similar_properties";
        public static final String FROM_SIMILAR_PROPERTY_LISTING = "from_similar_property";
        public static final String FROM_POST_LEAD_SIMILAR_PROPERTIES = "from_post_lead_similar_properties";
        public static final String FROM_HD_CONTENT = "from_hd_content";
        public static final String ORIGIN = "origin";
        public static final String FROM_SMART_BANNER = "from_smart_banner";

        public static final String ORIGINATED_FROM = "originated_from";
    }

    public static final class EDIT_ACCOUNT {

        public static final String INTENT_ACTION = "action_rent_edit_account";
        public static final String INTENT_ACTION_AUTH_FLOW = "action_rent_auth_flow";
        public static final String INTENT_ACTION_SIGN_UP = "action_rent_sign_up";

        /**
         * Uses the two-argument overload, so no extras are sent in either form.
         */
        public static Intent getEditAccountIntent(Context context) {
            return getUriIntent(context, INTENT_ACTION);
        }

        /**
         * The caller's Bundle goes through unchanged and may be null.
         */
        public static Intent getEditAccountAuthIntent(Context context,Bundle bundle) {
            return getUriIntent(context, INTENT_ACTION_AUTH_FLOW, bundle);
        }

        public static Intent getEditAccountSignUpIntent(Context context,Bundle bundle) {
            return getUriIntent(context, INTENT_ACTION_SIGN_UP, bundle);
        }
    }

    /**
     * Keys and the builder for the listing-details screen. LEAD.getSendEmailIntent also reuses
     * these keys when it describes an inventory.
     */
    public static final class LISTING_DETAILS {

        public static final String INTENT_ACTION = "action_rent_listing_details";
        public static final String INVENTORY_ID = "inventory_id";
        public static final String INVENTORY_TYPE = "inventory_type";
        public static final String INVENTORY_CITY = "inventory_city";
        public static final String INVENTORY_STATE = "inventory_state";
        public static final String CONTENT_TYPE = "content_type";
        public static final String INVENTORY_SOURCE ="inventory_source";
        public static final String INVENTORY_REVENUE ="inventory_revenue";
        public static final String INVENTORY_DEAL_CATEGORY ="deal_category";
        public static final String INVENTORY_NAME ="inventory_name";

        public static final String RENTER_CARD_FILE = "renter_card.jpg";



        /**
         * With no city or state given, neither the location name nor the keep-stack flag is set.
         */
        public static Intent getListingDetailsIntent(Context context, String inventoryId){
            return getListingDetailsIntent(context, inventoryId, null, null);
        }

        /**
         * The content type is always BUILDING and the origin is always the deep-link value,
         * whoever calls this.
         */
        public static Intent getListingDetailsIntent(Context context, String inventoryId, String city, String state){
            Bundle extras = new Bundle();
            extras.putString(INVENTORY_ID, inventoryId);
            extras.putString(INVENTORY_TYPE, RPInventoryContentType.BUILDING.name());
            extras.putString(ORIGIN.ORIGIN, ORIGIN.FROM_DEEP_LINK);
            // Both city and state must be non-empty. For example, "Austin" and "TX" add
            // location_name "Austin, TX" and set keep-stack, while a missing state adds neither.
            if (city != null && city.length() > 0 && state != null && state.length() > 0) {
                extras.putString(NavigationUtil.SEARCH.LOCATION_NAME, city + ", " + state);
                extras.putBoolean(INSTANT_APPS.EXTRA_KEEP_STACK, true);
            }

            return getUriIntent(context, INTENT_ACTION, extras);
        }
    }

    /**
     * EXTRA_KEEP_STACK is the shared flag that the keepStack parameters across this class add to
     * their extras.
     */
    public static final class INSTANT_APPS {
        public static final String EXTRA_KEEP_STACK = "instant_apps_keep_stack";

        public static Intent getIntentForAction(Context context, String action) {
            return getIntentForAction(context, action, null);
        }

        /**
         * Generic entry point for any action string. The extras are passed through as given.
         */
        public static Intent getIntentForAction(Context context, String action, Bundle extras) {
            return getUriIntent(context, action, extras);
        }

        /**
         * Builds the tel: URI directly instead of going through getUriIntent, so the result is the
         * same for instant and installed apps. ACTION_VIEW on a tel: URI opens the dialer without
         * placing the call.
         */
        public static Intent getCallIntent(Context context, String phoneNumber) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNumber));
        }

    }

    public static final class LEAD {

        /**
         * The inquiry screen's action. The builder below fills in the listing details and the
         * title and subtitle shown on that screen.
         */
        public static final String INTENT_ACTION = "action_rent_email";

        public static final String EXTRA_TITLE = "extra_title";
        public static final String EXTRA_SUBTITLE = "extra_subtitle";
        public static final String FLOORPLAN_UNIT = "floorplan_unit";

      

        /**
         * rentableInventory and contentType must be non-null, because both are dereferenced
         * unconditionally.
         */
        public static Intent getSendEmailIntent(Context context, RPInventory rentableInventory,
                                                RPInventoryContentType contentType, String origin,
                                                String section, RPFloorplanUnit floorplanUnit) {
            // Buildings show their own title, and any other content type shows the location title.
            String title = contentType == RPInventoryContentType.BUILDING
                    ? rentableInventory.getTitle() : rentableInventory.getLocationTitle();
            // The subtitle is the city and state formatted through a string resource with two
            // arguments.
            String
                    subTitle =
                    context.getString(R.string.city_and_state, rentableInventory.getCity(),
                            rentableInventory.getState());

            Bundle extras = new Bundle();
            extras.putString(EXTRA_TITLE, title);
            extras.putString(EXTRA_SUBTITLE, subTitle);
            extras.putParcelable("inventory", rentableInventory);
            extras.putString(NavigationUtil.LISTING_DETAILS.INVENTORY_ID,
                    rentableInventory.getId());
            extras.putString(NavigationUtil.LISTING_DETAILS.INVENTORY_TYPE, contentType.name());
            extras.putString(NavigationUtil.LISTING_DETAILS.INVENTORY_CITY,
                    rentableInventory.getCity());
            extras.putString(NavigationUtil.LISTING_DETAILS.INVENTORY_STATE,
                    rentableInventory.getState());
            extras.putString(NavigationUtil.LISTING_DETAILS.INVENTORY_SOURCE,
                    rentableInventory.getSource());
            extras.putFloat(NavigationUtil.LISTING_DETAILS.INVENTORY_REVENUE,
                    rentableInventory.getRevenue());
            extras.putString(NavigationUtil.LISTING_DETAILS.INVENTORY_DEAL_CATEGORY,
                    rentableInventory.getDealCategory());

            extras.putString(NavigationUtil.ORIGIN.ORIGIN, origin);

            // "section" is only added when given, so a receiver must allow for it being absent.
            if(section != null) {
                extras.putString("section", section);
            }
            // The unit goes in as JSON text, which survives the query string on the instant-app
            // path; getBundleFromUri then turns it back into an object. On the installed path the
            // receiver finds the JSON string under this key instead. The inventory title is added
            // under INVENTORY_NAME only in this case.
            if(floorplanUnit != null) {
                extras.putString(NavigationUtil.LISTING_DETAILS.INVENTORY_NAME,rentableInventory.getTitle());
                extras.putString(FLOORPLAN_UNIT, GsonUtils.getGson().toJson(floorplanUnit));
            }

            return getUriIntent(context, INTENT_ACTION, extras);
        }

    }

    /**
     * Builders for the onboarding filter screens. They follow the same copy, tag and keep-stack
     * pattern as AUTHENTICATE, with the tag choosing the beds or price step.
     */
    public static final class ONBOARDING {
        
        public static final String INTENT_ACTION = "action_rent_onboarding_version";
        public static final String DEFAULT_FRAGMENT_TAG_EXTRA = "type";
        public static final String BEDS_FRAGMENT_TAG = "beds";
        public static final String PRICE_FRAGMENT_TAG = "price";

        public static Intent getBedsFilterIntent(Context context) {
            return getBedsFilterIntent(context, null);
        }

        public static Intent getBedsFilterIntent(Context context, Bundle extras) {
            return getBedsFilterIntent(context, extras, false);
        }

        /**
         * Caller extras are copied first, so the beds tag always overwrites any "type" value the
         * caller passed.
         */
        public static Intent getBedsFilterIntent(Context context, Bundle extras, boolean keepStack) {
            Bundle newExtras = new Bundle();
            if (extras != null) {
                newExtras.putAll(extras);
            }
            newExtras.putString(DEFAULT_FRAGMENT_TAG_EXTRA, BEDS_FRAGMENT_TAG);

            if (keepStack) {
                newExtras.putBoolean(INSTANT_APPS.EXTRA_KEEP_STACK, true);
            }

            return getUriIntent(context, INTENT_ACTION, newExtras);
        }

        public static Intent getPriceFilterIntent(Context context) {
            return getPriceFilterIntent(context, null);
        }

        public static Intent getPriceFilterIntent(Context context, Bundle extras) {
            return getPriceFilterIntent(context, extras, false);
        }

        /**
         * Same as the beds builder, except it forces the price step.
         */
        public static Intent getPriceFilterIntent(Context context, Bundle extras, boolean keepStack) {
            Bundle newExtras = new Bundle();
            if (extras != null) {
                newExtras.putAll(extras);
            }
            newExtras.putString(DEFAULT_FRAGMENT_TAG_EXTRA, PRICE_FRAGMENT_TAG);

            if (keepStack) {
                newExtras.putBoolean(INSTANT_APPS.EXTRA_KEEP_STACK, true);
            }

            return getUriIntent(context, INTENT_ACTION, newExtras);
        }
    }

    /**
     * Settings screen intent plus the legal and about pages. The pages open in an in-app web view
     * through getWebIntent.
     */
    public static class SETTINGS {

        public static final String INTENT_ACTION = "action_rent_settings";

        public static Intent getSettingsIntent(Context context) {
            return getSettingsIntent(context, false);
        }

        /**
         * The Bundle is always non-null and holds at most the keep-stack flag.
         */
        public static Intent getSettingsIntent(Context context, boolean keepStack) {
            Bundle extras = new Bundle();

            if (keepStack) {
                extras.putBoolean(INSTANT_APPS.EXTRA_KEEP_STACK, true);
            }

            return getUriIntent(context, INTENT_ACTION, extras);
        }

        public static Intent getPrivacyPolicyIntent(Context context) {
            return getPrivacyPolicyIntent(context, false);
        }

        public static Intent getPrivacyPolicyIntent(Context context, boolean keepStack) {
            // Each page helper differs only in its link resource, tracking label and title
            // resource.
            return getWebIntent(context, R.string.privacy_policy_link, "Privacy Policy", R.string.privacy_policy, keepStack);
        }


        public static Intent getDoNotSellMyInfoIntent(Context context) {
            return getDoNotSellMyInfoIntent(context, false);
        }

        public static Intent getDoNotSellMyInfoIntent(Context context, boolean keepStack) {
            return getWebIntent(context, R.string.do_not_sell_my_info_link, "Do Not Sell My Personal Information",
                    R.string.do_not_sell_my_info, keepStack);
        }

        public static Intent getNoticeOfCollectionIntent(Context context) {
            return getNoticeOfCollectionIntent(context, false);
        }

        public static Intent getNoticeOfCollectionIntent(Context context, boolean keepStack) {
            return getWebIntent(context, R.string.notice_of_collection_link, "Notice of Collection",
                    R.string.notice_of_collection, keepStack);
        }

        public static Intent getTermsOfUseIntent(Context context) {
            return getTermsOfUseIntent(context, false);
        }

        public static Intent getTermsOfUseIntent(Context context, boolean keepStack) {
            return getWebIntent(context, R.string.terms_of_use_link, "Terms of Use", R.string.terms_of_use, keepStack);
        }

        public static Intent getAboutUsIntent(Context context) {
            return getAboutUsIntent(context, false);
        }

        public static Intent getAboutUsIntent(Context context, boolean keepStack) {
            return getWebIntent(context, R.string.about_link, "About Lovely", R.string.about_lovely, keepStack);
        }

        /**
         * Builds an explicit intent for WebViewActivity, bypassing getUriIntent. The URL is read
         * from a string resource at call time.
         */
        public static Intent getWebIntent(Context context, int stringLinkId, String trackingName, int titleResId, boolean keepStack) {
            Intent webViewIntent = new Intent(context, WebViewActivity.class);
            webViewIntent.putExtra("url", context.getString(stringLinkId));
            webViewIntent.putExtra("tracking", trackingName);
            // Two separate lists: the first is sent under "hide_html_elements" and the second
            // under "hide_html_classes". "company-side-nav" appears in both.
            ArrayList<String> hideHtmlElements = new ArrayList<>();
            hideHtmlElements.add("smartbanner");
            hideHtmlElements.add("masthead");
            hideHtmlElements.add("page-toolbar");
            hideHtmlElements.add("company-side-nav");
            webViewIntent.putExtra("hide_html_elements", hideHtmlElements);
            ArrayList<String> hideHtmlClasses = new ArrayList<>();
            hideHtmlClasses.add("site-header");
            hideHtmlClasses.add("toolbar");
            hideHtmlClasses.add("company-side-nav");
            hideHtmlClasses.add("site-footer");
            webViewIntent.putExtra("hide_html_classes", hideHtmlClasses);
            // Stores the title's resource id, not the resolved text, so the receiving screen must
            // read it as an int and resolve it itself.
            webViewIntent.putExtra("screenTitle", titleResId);

            if (keepStack) {
                webViewIntent.putExtra(INSTANT_APPS.EXTRA_KEEP_STACK, true);
            }

            return webViewIntent;
        }
        
    }

    /**
     * Only INTENT_ACTION is private here, so other classes can reach this screen only through the
     * builder below.
     */
    public static class REQUEST_A_TOUR {

        private static final String INTENT_ACTION = "action_rent_request_tour";
        public static final String TIMESLOTS_FRAGMENT = "timeslots";
        public static final String FORM_FRAGMENT = "form";
        public static final String DEFAULT_FRAGMENT_TAG_EXTRA = "type";

        /**
         * The intent always opens on the timeslots step; FORM_FRAGMENT is not used by this
         * builder. rentableInventory must be non-null, and "inventory_id" has the same text as
         * LISTING_DETAILS.INVENTORY_ID.
         */
        public static Intent getRequestATourIntent(Context context, RPInventory rentableInventory, String origin) {
            Bundle extras = new Bundle();
            extras.putParcelable("inventory", rentableInventory);
            extras.putString(DEFAULT_FRAGMENT_TAG_EXTRA, TIMESLOTS_FRAGMENT);
            extras.putString("inventory_id", rentableInventory.getId());
            extras.putString(ORIGIN.ORIGIN, origin);

            return getUriIntent(context, INTENT_ACTION, extras);
        }
    }

    public static class SCHEDULE_A_TOUR {

        private static final String INTENT_ACTION = "action_rent_schedule_tour";

        /**
         * Carries the same inventory, id and origin extras as the request-a-tour builder, but sets
         * no step tag.
         */
        public static Intent getScheduleATourIntent(Context context, RPInventory rentableInventory,
                                                    String origin) {
            Bundle extras = new Bundle();
            extras.putParcelable("inventory", rentableInventory);
            extras.putString("inventory_id", rentableInventory.getId());
            extras.putString(ORIGIN.ORIGIN, origin);

            return getUriIntent(context, INTENT_ACTION, extras);
        }

    }

    public static class SIMILAR_PROPERTIES {

        private static final String INTENT_ACTION = "action_rent_similar_properties";

        /**
         * Sends the caller's extras unchanged; a null Bundle gives an intent with no parameters.
         */
        public static Intent getSimilarPropertiesIntent(Context context, Bundle extras) {
            return getUriIntent(context, INTENT_ACTION, extras);
        }

    }
}
