/*
 * Holds eight final fields, seven strings and a float revenue, that are exposed through getters
 * and carried across a Parcel. The write and read sides must list the fields in the same order,
 * with the float in the same place.
 */
package com.talvonor.networking.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A rentable inventory (listing or building) as NavigationUtil hands it to the lead and tour
 * intents.
 */
public class RPInventory implements Parcelable {
    private final String id;
    private final String title;
    private final String locationTitle;
    private final String city;
    private final String state;
    private final String source;
    private final float revenue;
    private final String dealCategory;

    public RPInventory(String id, String title, String locationTitle, String city, String state,
                       String source, float revenue, String dealCategory) {
        this.id = id;
        this.title = title;
        this.locationTitle = locationTitle;
        this.city = city;
        this.state = state;
        this.source = source;
        this.revenue = revenue;
        this.dealCategory = dealCategory;
    }

    /**
     * Reads six strings, then the float, then dealCategory, exactly as writeToParcel writes them.
     * The float sits between strings, so if it moved on one side only, the reader would take
     * mismatched values for it and for every field after it.
     */
    protected RPInventory(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readFloat(), in.readString());
    }

    public String getId() { return id; }

    public String getTitle() { return title; }

    public String getLocationTitle() { return locationTitle; }

    public String getCity() { return city; }

    public String getState() { return state; }

    public String getSource() { return source; }

    public float getRevenue() { return revenue; }

    public String getDealCategory() { return dealCategory; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(locationTitle);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(source);
        // revenue is a primitive float, so it cannot be null; an unknown revenue still arrives as
        // a number such as 0.
        dest.writeFloat(revenue);
        dest.writeString(dealCategory);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<RPInventory> CREATOR = new Creator<RPInventory>() {
        @Override
        public RPInventory createFromParcel(Parcel in) { return new RPInventory(in); }

        @Override
        public RPInventory[] newArray(int size) { return new RPInventory[size]; }
    };
}
