/*
 * Builds the JSON body for placing an order on the Tube "Ordering" endpoint. Each PostOrder is one
 * product line, made from a data-layer ProductItem with a quantity that starts at 1. The lines are
 * bundled with a payer id into Order by createNewOrder. Only the four fields with @SerializedName
 * carry the JSON keys the request uses.
 */
package com.syvaro.skytube.model;

import com.google.gson.annotations.SerializedName;
import com.syvaro.skytube.controller.SimpleAPIClient;

import java.util.List;

public class PostOrder {
    private static final String PRODUCT_ID = "ProductId";
    private static final String PRICE_ID = "PriceId";
    private static final String NOTE = "Note";
    private static final String QUANTITY = "Quantity";

    @SerializedName(PRODUCT_ID)
    private String mProductId;
    @SerializedName(PRICE_ID)
    private String mPriceId;
    @SerializedName(NOTE)
    private String mNote;
    @SerializedName(QUANTITY)
    private int mQuantity;

    /**
     * Display values copied from the product item. There are no setters for them, so they keep the
     * values given at construction.
     */
    private String mProductName;
    private String mPrice;


    /**
     * Starts each line at quantity 1 with no note; callers adjust these through setQuantity and
     * setNote.
     */
    public PostOrder(com.syvaro.skytube.data.model.ProductItem productItem) {
        this.mProductId = productItem.getProductId();
        this.mPriceId = productItem.getPriceId();
        this.mPrice = productItem.getPrice();
        this.mProductName = productItem.getName();
        this.mQuantity = 1;
    }

    public static Order createNewOrder(String payerId, List<PostOrder> products) {
        return new Order(payerId, products);
    }

    public String getNote() {
        return mNote;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getPriceId() {
        return mPriceId;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getProductName() {
        return mProductName;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public void setNote(String note) {
        mNote = note;
    }

    public void setPriceId(String priceId) {
        mPriceId = priceId;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public void setQuantity(int quantity) {
        mQuantity = quantity;
    }

    @SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.Tube, path = "Ordering")
    public static class Order {
        public String PayerId;
        public List<PostOrder> Product;

        public Order(String payerId, List<PostOrder> product) {
            PayerId = payerId;
            Product = product;
        }
    }


}
