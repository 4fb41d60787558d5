/*
 * Product parsed from JSON, with its list of Price options and a score average.
 */
package com.syvaro.skytube.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Product implements Serializable {
    private UUID ProductID;
    private String Name;
    private String Type;
    private double ScoreAverage;
    private String Note;
    private List<Price> Price = new ArrayList<Price>();

    public double getAvg() {
        // Rounds to a whole number but keeps double as the type: 4.6 gives 5.0. ProductItem casts
        // the result to int.
        return Math.round(ScoreAverage);
    }

    /**
     * Throws NullPointerException when ProductID is absent.
     */
    public String getId() {
        return ProductID.toString();
    }

    public String getName() {
        return Name;
    }

    public List<Price> getPriceList() {
        return Price;
    }

    public String getType() {
        return Type;
    }
}
