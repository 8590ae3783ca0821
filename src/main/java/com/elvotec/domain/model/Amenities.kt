/*
 * Lists every amenity a listing can have or a search can filter on. The companion gives the full
 * list in declaration order, plus a separately ordered list that picks out the entries offered as
 * filter buttons.
 */
package com.elvotec.domain.model

import kotlinx.serialization.Serializable

/**
 * It is serialized by constant name, so renaming an entry changes its serialized value.
 */
@Serializable
enum class Amenities {
    /**
     * asList follows this order, so moving an entry here reorders that list.
     */
    VIRTUAL_TOURS,
    AIR_CONDITIONING,
    ASSISTED_LIVING,
    ATT_FIBER,
    BALCONY_DECK_PATIO,
    CABLE_READY,
    CONTROLLED_ACCESS,
    CORPORATE_BILLING_AVAILABLE,
    DISABILITY_ACCESS,
    DISHWASHER,
    ELEVATOR,
    EXTRA_STORAGE,
    FITNESS_CENTER,
    FURNISHED_AVAILABLE,
    HARDWOOD_FLOORS,
    INCOME_RESTRICTED,
    INDEPENDENT_LIVING,
    LAUNDRY_FACILITY,
    LOFT_LAYOUT,
    NO_CREDIT_CHECK,
    ONSITE_PERSONNEL,
    UTILITIES_INCLUDED,
    POOL,
    SENIOR_LIVING,
    SHORT_TERM_AVAILABLE,
    SUBLETS_ALLOWED,
    UNIVERSITY_SHUTTLE_SERVICE,
    WALK_IN_CLOSETS,
    WASHER_DRYER_CONNECTIONS,
    WASHER_DRYER_IN_UNIT,
    HIGH_SPEED_INTERNET_ACCESS,
    AVAILABLE_NOW,
    COLLEGE,
    GARAGE,
    MILITARY,
    NEW_CONSTRUCTION,
    OVERSIZED_CLOSETS,
    REMODELED,
    VIEW,
    WATERFRONT,
    RECENTLY_UPDATED,
    HIGHLY_RATED,
    EV_CHARGING,
    /**
     * The semicolon closes the entry list so the companion can follow.
     */
    ;

    /**
     * amenitiesFilterList names 33 of the 43 entries. The ten it leaves out, such as CABLE_READY
     * and WATERFRONT, still appear in asList but get no filter button, and a new entry gets none
     * until it is added there.
     */
    companion object {
        /**
         * Every amenity, in declaration order.
         */
        fun asList(): List<Amenities> = entries.toList()

        /**
         * The amenities offered as filter buttons, in the order the buttons are shown.
         */
        fun amenitiesFilterList(): List<Amenities> = listOf(
            POOL,
            WASHER_DRYER_IN_UNIT,
            WASHER_DRYER_CONNECTIONS,
            DISHWASHER,
            FURNISHED_AVAILABLE,
            BALCONY_DECK_PATIO,
            FITNESS_CENTER,
            AIR_CONDITIONING,
            LAUNDRY_FACILITY,
            ATT_FIBER,
            HIGH_SPEED_INTERNET_ACCESS,
            HARDWOOD_FLOORS,
            ELEVATOR,
            INCOME_RESTRICTED,
            CORPORATE_BILLING_AVAILABLE,
            SUBLETS_ALLOWED,
            SHORT_TERM_AVAILABLE,
            INDEPENDENT_LIVING,
            ASSISTED_LIVING,
            SENIOR_LIVING,
            WALK_IN_CLOSETS,
            CONTROLLED_ACCESS,
            VIRTUAL_TOURS,
            UNIVERSITY_SHUTTLE_SERVICE,
            AVAILABLE_NOW,
            COLLEGE,
            GARAGE,
            MILITARY,
            NEW_CONSTRUCTION,
            VIEW,
            RECENTLY_UPDATED,
            HIGHLY_RATED,
            EV_CHARGING,
        )
    }
}
