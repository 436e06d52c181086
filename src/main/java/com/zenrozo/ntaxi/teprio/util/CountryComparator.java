/*
 * Orders Country objects by area code compared as case-insensitive text, so "10" sorts before "9".
 */
package com.zenrozo.ntaxi.teprio.util;

import java.util.Comparator;

import unnamed.Country;

public class CountryComparator implements Comparator{

    public int compareCountries(Country a, Country b) {
        return a.getAreaCode().compareToIgnoreCase(b.getAreaCode());
    }

	@Override
	public int compare(Object o1, Object o2) {
		return compareCountries((Country)o1, (Country)o2);
	}

}
