/*
 * String constants naming the intent actions this library uses, each with the same "action_rent_"
 * prefix. The class is package-private, so only code in com.talvonor.lib.util can refer to these
 * names. It holds no state or behaviour.
 */
package com.talvonor.lib.util;

/**
 * Holds the intent actions defined for this library.
 */
class IntentActions {

    // These are all of the Intent Actions for the library.
    public static final String INTENT_ACTION_AUTHENTICATE = "action_rent_authenticate";
    /**
     * The auth-flow action is a separate constant from the authenticate action and from sign-up.
     */
    public static final String INTENT_ACTION_AUTH_FLOW = "action_rent_auth_flow";
    public static final String INTENT_ACTION_SIGN_UP = "action_rent_sign_up";
    public static final String INTENT_ACTION_EDIT_ACCOUNT = "action_rent_edit_account";
    public static final String INTENT_ACTION_ONBOARDING = "action_rent_onboarding";
    public static final String INTENT_ACTION_ONBOARDING_VERSION = "action_rent_onboarding_version";
    public static final String INTENT_ACTION_LISTING_DETAILS = "action_rent_listing_details";
    public static final String INTENT_ACTION_ALERT = "action_rent_alert";
    public static final String INTENT_ACTION_SIMILAR_PROPERTIES = "action_rent_similar_properties";
    public static final String INTENT_ACTION_EMAIL = "action_rent_email";
    public static final String INTENT_ACTION_SCHEDULE_TOUR = "action_rent_schedule_tour";
    public static final String INTENT_ACTION_REQUEST_TOUR = "action_rent_request_tour";
    public static final String INTENT_ACTION_MAIN = "action_rent_main";
    public static final String INTENT_ACTION_SETTINGS = "action_rent_settings";

    /**
     * Unlike the other constants, this name lacks the INTENT_ACTION_ prefix, though its value
     * keeps the shared "action_rent_" form.
     */
    public static final String ACTION_ON_BACK_PRESSED = "action_rent_back_pressed";

}
