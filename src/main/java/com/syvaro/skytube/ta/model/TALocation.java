/*
 * Describes a punch location with coordinates and an effective radius, and tests whether a device
 * position falls within it. The defaults mark the catch-all location that isOthers recognizes by
 * code alone.
 */
package com.syvaro.skytube.ta.model;

import android.location.Location;

public class TALocation {

    private static final String LOCATION_ID_OTHER = "00000000-0000-0000-0000-000000000000";

    private static final String LOCATION_CODE_OTHER = "L9999";
    public String PunchesLocationId = LOCATION_ID_OTHER;
    public String LocationCode = LOCATION_CODE_OTHER;

    public String LocationName = "";
    public String LocationDetails = "";

    private double RadiusofEffectiveRange;
    public double Latitude;
    public double Longitude;

    private Location mLocation;

    public boolean isNearBy(Location newLocation) {
        // The reference point is built once and cached, so later edits to Latitude or Longitude
        // are not picked up.
        if (mLocation == null) {
            mLocation = new Location("mock");
            mLocation.setLatitude(Latitude);
            mLocation.setLongitude(Longitude);
        }
        // distanceTo returns metres, so the radius is in kilometres: a radius of 0.5 accepts
        // positions up to 500 m away, the boundary included.
        return newLocation.distanceTo(mLocation) <= 1000 * RadiusofEffectiveRange;
    }

    public boolean isOthers() {
        return LOCATION_CODE_OTHER.equals(LocationCode);
    }

    @Override
    public String toString() {
        return "TALocation{" +
                "PunchesLocationId='" + PunchesLocationId + '\'' +
                ", LocationCode='" + LocationCode + '\'' +
                ", LocationName='" + LocationName + '\'' +
                ", LocationDetails='" + LocationDetails + '\'' +
                ", RadiusofEffectiveRange=" + RadiusofEffectiveRange +
                ", Latitude=" + Latitude +
                ", Longitude=" + Longitude +
                '}';
    }
}
