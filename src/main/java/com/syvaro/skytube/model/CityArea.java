package com.syvaro.skytube.model;

import e.e.c.p.b;

/**
 * Holds only the Language_Name value; Contact uses it for both its permanent and contact city
 * areas.
 */
public class CityArea
{
	@b("Language_Name")
    private String mName;

    public String getName() {
        return mName;
    }
}
