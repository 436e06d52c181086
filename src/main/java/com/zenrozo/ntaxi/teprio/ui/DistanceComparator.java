/*
 * Orders favorite places by their distance from the device's last known location. The origin is
 * read once in the constructor, so a whole sort uses one fixed point even if the location changes.
 * Each comparison computes both great-circle distances with the spherical law of cosines and
 * compares them.
 */
package com.zenrozo.ntaxi.teprio.ui;

import java.util.Comparator;

import unnamed.OrderData;

import com.zenrozo.ntaxi.teprio.util.map.LocationHelper;

class DistanceComparator implements Comparator
{
    final FavoriteActivity activity;

    DistanceComparator(final FavoriteActivity a)
    {
        this.activity = a;
        // Index 0 of the returned pair is taken as latitude and index 1 as longitude; the lookup
        // runs once for each.
        this.originLatitude = LocationHelper.getLastKnownLatLng(a)[0];
        this.originLongitude = LocationHelper.getLastKnownLatLng(a)[1];
    }

    double originLatitude, originLongitude;

    @Override
    public int compare(Object first, Object second)
    {
        return this.compareDistance((OrderData)first, (OrderData)second);
    }

    public int compareDistance(final OrderData first, final OrderData second)
    {
        double distance1, distance2;

        // First distance
        distance1 = this.sphericalDistance(this.originLatitude, this.originLongitude, first.getLatitude(), first.getLongitude());

        // Second distance
        distance2 = this.sphericalDistance(this.originLatitude, this.originLongitude, second.getLatitude(), second.getLongitude());

        return(distance1 > distance2 ? 1 : distance1 < distance2 ? -1 : 0);
    }

    private double sphericalDistance(double lat1, double lon1, double lat2, double lon2)
    {
        double teta, dist;

        teta = lon1 - lon2;
        // This is the cosine of the central angle between the two points. Equal points give 1, so
        // acos yields 0.
        dist = Math.sin(this.toRadians(lat1)) * Math.sin(this.toRadians(lat2)) + Math.cos(this.toRadians(lat1)) * Math.cos(this.toRadians(lat2)) * Math.cos(this.toRadians(teta));
        dist = this.toDegrees(Math.acos(dist));
        // Degrees of arc times 60 give nautical miles, and times 1.1515 give statute miles, so 1
        // degree is about 69.1. Only the ordering matters, so the unit does not affect sorting.
        dist = dist * 60 * 1.1515;

        return(dist);
    }

    private double toRadians(final double dist)
    {
        return(Math.PI * dist / 180.0);
    }

    private double toDegrees(final double dist)
    {
        return(dist * 180 / Math.PI);
    }
}
