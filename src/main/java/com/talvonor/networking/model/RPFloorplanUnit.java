/*
 * Holds four strings that are exposed through getters only, and moves them through a Parcel. The
 * parcel constructor and writeToParcel must keep the same field order, because a Parcel records
 * only values, not names.
 */
package com.talvonor.networking.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A floor plan unit a lead is about. It travels as JSON (Gson) in instant-app URIs and as a
 * parcelable in bundles.
 */
public class RPFloorplanUnit implements Parcelable {
    private String unitId;
    private String name;
    private String rent;
    private String dateAvailable;

    public RPFloorplanUnit(String unitId, String name, String rent, String dateAvailable) {
        this.unitId = unitId;
        this.name = name;
        this.rent = rent;
        this.dateAvailable = dateAvailable;
    }

    protected RPFloorplanUnit(Parcel in) {
        // Reads in writeToParcel's order: unitId, name, rent, dateAvailable. If only one side
        // changed its order, the fields would come back swapped with no error. A null string
        // written by writeString reads back as null.
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getUnitId() { return unitId; }

    public String getName() { return name; }

    public String getRent() { return rent; }

    public String getDateAvailable() { return dateAvailable; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unitId);
        dest.writeString(name);
        dest.writeString(rent);
        dest.writeString(dateAvailable);
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * The Parcelable contract needs this field so that the system can rebuild single instances and
     * typed arrays from a parcel.
     */
    public static final Creator<RPFloorplanUnit> CREATOR = new Creator<RPFloorplanUnit>() {
        @Override
        public RPFloorplanUnit createFromParcel(Parcel in) { return new RPFloorplanUnit(in); }

        @Override
        public RPFloorplanUnit[] newArray(int size) { return new RPFloorplanUnit[size]; }
    };
}
