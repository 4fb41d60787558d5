/*
 * City or area whose display name Gson reads from the Language_Name key.
 */
package com.syvaro.skytube.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CityArea implements Serializable
{
	@SerializedName("Language_Name")
    private String mName;

    public String getName() {
        return mName;
    }
}
