/*
 * Order record stored in the MyOrder SQLite table that holds a list of order items. The mOrderItem
 * column keeps that list as a JSON string: setObjectToSqlite encodes the list into it before
 * writing, and getListBySqlite reads rows back and calls setMyOrder to decode it. The item list
 * itself has no column annotation, so it lives only in memory between those steps.
 */
package com.syvaro.skytube.model;

import android.content.Context;
import android.text.TextUtils;

import com.syvaro.skytube.annotation.SqliteDataAnnotation;
import com.syvaro.skytube.annotation.SqliteTableAnnotation;
import com.syvaro.skytube.data.DatabaseHelper;

import com.tencent.wcdb.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@SqliteTableAnnotation(tablename = MyOrder.TAG_MyOrder)
public class MyOrder implements Serializable {

  public static final transient String TAG_MyOrder = "MyOrder";
  public static final transient String TAG_OrderingId = "OrderingId";

  /**
   * Gson and Java serialization skip transient fields, so the id has to be set through setId.
   */
  @SqliteDataAnnotation
  private transient UUID OrderingId;
  @SqliteDataAnnotation
  private String Payer;
  @SqliteDataAnnotation
  private boolean IsPay;
  @SqliteDataAnnotation
  private int TotalPrice;
  /**
   * JSON copy of OrderItem, kept only for the database column.
   */
  @SqliteDataAnnotation
  private transient String mOrderItem;
  private List<OrderItem> OrderItem = new ArrayList<>();

  /**
   * Returns each row whose OrderingId matches id, in cursor order, with its item list decoded by
   * setMyOrder. When no row matches, the list is empty.
   */
  public static List<MyOrder> getListBySqlite(Context context, String id) {
    List<MyOrder> list = new ArrayList<>();
    // single quotes in the id are doubled so it stays inside the SQL string literal
    Cursor cursor = DatabaseHelper.getInstance(context).getWritableDatabase()
        .query(MyOrder.TAG_MyOrder, null, MyOrder.TAG_OrderingId + "='" + (id == null ? null : id.replace("'", "''")) + "'", null, null, null, null, null);
    while (cursor.moveToNext()) list.add(DatabaseHelper.getObjectByCursor(cursor, MyOrder.class).setMyOrder());
    cursor.close();
    return list;
  }

  public List<OrderItem> getOrderItemList() {
    return OrderItem;
  }

  public String getPayer() {
    return Payer == null ? "" : Payer;
  }

  /**
   * Joins each item's details with newlines, so two items give "first\nsecond". A null or empty
   * list gives "".
   */
  public String getSummary() {
    if (OrderItem == null || OrderItem.isEmpty()) return "";
    List<String> items = new ArrayList<>();
    for (final OrderItem item : OrderItem) {
      items.add(item.getDetails());
    }
    return TextUtils.join("\n", items);
  }

  public int getTotalPrice() {
    return TotalPrice;
  }

  /**
   * True when any item's name equals the given name; false for a null or empty list.
   */
  public boolean isGiveUp(String name) {
    if (OrderItem == null || OrderItem.isEmpty()) return false;
    for (final OrderItem item : OrderItem) {
      if (item.getName().equals(name)) return true;
    }
    return false;
  }

  public boolean isPay() {
    return IsPay;
  }

  /**
   * Returns this so the call can be chained after building or loading an order.
   */
  public MyOrder setId(UUID orderingId) {
    OrderingId = orderingId;
    return this;
  }

  /**
   * Keeps the current list when the JSON is null or empty. Arrays.asList returns a fixed-size
   * list, so adding to or removing from getOrderItemList afterwards throws
   * UnsupportedOperationException.
   */
  public MyOrder setMyOrder() {
    if (mOrderItem != null && !mOrderItem.isEmpty())
      OrderItem = Arrays.asList(common.network.data.json.JsonHelper.fromJson(mOrderItem, OrderItem[].class));
    return this;
  }

  /**
   * Encodes the list only when it has items. With an empty list, mOrderItem keeps whatever it held
   * before the write.
   */
  public MyOrder setObjectToSqlite(Context context) {
    if (OrderItem != null && !OrderItem.isEmpty()) mOrderItem = common.network.data.json.JsonHelper.toJson(OrderItem);
    DatabaseHelper.getInstance(context).setObjectToSqlite(MyOrder.TAG_MyOrder, this, null);
    return this;
  }

  @Override
  public String toString() {
    String sb = "MyOrder{" +
        "OrderingId=" + OrderingId +
        ", Payer='" + Payer + '\'' +
        ", IsPay=" + IsPay +
        ", TotalPrice=" + TotalPrice +
        ", OrderItem=" + OrderItem +
        '}';
    return sb;
  }

}
