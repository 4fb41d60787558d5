/*
 * Stores shop orderings that arrive as JSON from the Tube "Ordering" endpoint and caches them in
 * the SQLite "Ordering" table, together with their MyOrder children. After parsing, GsonSetValue
 * must run before setObjectToSqlite. It copies the nested Shop into flat columns and sets the UUID
 * that every SQLite key and child link depends on. setObjectToSqlite writes the ordering row, then
 * replaces all MyOrder rows for that id. getListBySqlite rebuilds one ordering and its children
 * from the cache.
 */
package com.syvaro.skytube.model;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.syvaro.skytube.annotation.SqliteDataAnnotation;
import com.syvaro.skytube.annotation.SqliteTableAnnotation;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.data.DatabaseHelper;
import com.syvaro.skytube.utils.DateFormatterUtils;

import com.syvaro.skytube.model.ErrorLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

@SqliteTableAnnotation(tablename = "Ordering")
@SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.Tube, path = "Ordering", get = Ordering.OrderingResponse.class)
public class Ordering implements Serializable {
    public static final transient String TAG_Ordering = "Ordering";
    public static final transient String TAG_OrderingId = "OrderingId";

    /**
     * Filled from JSON only and has no column of its own. Its name and average reach SQLite
     * through mShopName and mAverage, which GsonSetValue sets.
     */
    private Shop Shop;
    @SqliteDataAnnotation
    private UUID OrderingId;
    @SqliteDataAnnotation
    private String Title;
    @SqliteDataAnnotation
    private String Content;
    @SqliteDataAnnotation
    private Date EndDate;
    private List<com.syvaro.skytube.data.model.Product> Product = new ArrayList<>();

    /**
     * Marked transient, so Gson and Java serialization skip these two fields, but the SQLite
     * annotation still stores them as columns.
     */
    @SqliteDataAnnotation
    private transient String mShopName;
    @SqliteDataAnnotation
    private transient long mAverage;
    @SerializedName("MyOrder")
    private List<MyOrder> MyOrders = new ArrayList<>();


    public class Shop implements Serializable {
        private String Name;
        private double ScoreAverage;

        /**
         * Rounds half up to a whole number: 3.5 gives 4 and 3.49 gives 3.
         */
        public long getAverage() {
            return Math.round(ScoreAverage);
        }

        public String getName() {
            return Name;
        }
    }

    public static class OrderingResponse extends SimpleAPIClient.Response<Ordering> {
    }


    /**
     * Returns null when no row matches. If several rows share the id, each pass overwrites temp,
     * so the last row read wins.
     */
    public static Ordering getListBySqlite(Context context, String id) {
        Ordering temp = null;

        Cursor curCat = DatabaseHelper.getInstance(context).getWritableDatabase()
                .query("Ordering", null, "OrderingId=?", new String[]{String.valueOf(id)}, null, null, null, null);
        while (curCat.moveToNext()) {
            temp = DatabaseHelper.getObjectByCursor(curCat, Ordering.class);
            // Children are stored in a separate table, so they must be loaded by this ordering's
            // id after the row itself is mapped.
            temp.MyOrders = MyOrder.getListBySqlite(context, temp.getId());
        }
        curCat.close();
        return temp;
    }


    /**
     * Call after Gson parsing and before saving. UUID.fromString throws IllegalArgumentException
     * when id is not a valid UUID. The shop fields stay null or 0 when the JSON had no Shop.
     */
    public Ordering GsonSetValue(String id) {
        if (Shop != null) {
            mShopName = Shop.getName();
            mAverage = Shop.getAverage();
        }
        OrderingId = UUID.fromString(id);

        return this;
    }

    public Ordering setObjectToSqlite(Context context) {
        DatabaseHelper.getInstance(context).setObjectToSqlite("Ordering"
                , this
                , new StringBuilder(TAG_OrderingId).append("='").append(OrderingId).append("'").toString());

        // Removes the old children first, so MyOrders left out of the new list do not linger in
        // the cache when the current list is written back.
        DatabaseHelper.getInstance(context).delete("MyOrder",
                new StringBuilder("OrderingId='").append(OrderingId).append("'").toString());

        for (MyOrder myOrder : MyOrders) {
            // Stamps each child with this ordering's id so getListBySqlite can find it again by
            // that key.
            myOrder.setId(OrderingId).setObjectToSqlite(context);
        }

        return this;
    }

    public long getAvg() {
        return mAverage;
    }

    public String getContent() {
        return Content;
    }

    /**
     * Returns an empty string when EndDate cannot be formatted; the failure is logged instead of
     * thrown.
     */
    public String getDate() {
        String result = "";

        // anything thrown while formatting or logging leaves the date empty
        try {
            try {
                result = DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_TIME_SLASH, EndDate);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        } catch (Throwable ignored) {
        }

        return result;
    }

    /**
     * Throws NullPointerException until OrderingId has been set by GsonSetValue or by loading from
     * SQLite.
     */
    public String getId() {
        return OrderingId.toString();
    }

    public List<MyOrder> getMyOrders() {
        return MyOrders;
    }

    public List<com.syvaro.skytube.data.model.Product> getProductList() {
        return Product;
    }

    public String getShopName() {
        return mShopName;
    }

    public String getTitle() {
        return Title;
    }
}
