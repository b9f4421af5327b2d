// Stands in for the Baidu location SDK's BDLocation: one fix, here taken from an Android Location
// (radius is its accuracy in metres, direction its bearing) with the address from the Geocoder.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float direction;
    private final String addrStr;

    BDLocation(double latitude, double longitude, float radius, float direction, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.direction = direction;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    /** The address of the fix, or null when none is known. */
    public String getAddrStr() {
        return addrStr;
    }
}
