/*
 * Flattens one Product together with one of its Price options into a single list row, holding a
 * checked flag for selection. The type-only constructor makes a row that carries just a type.
 */
package com.syvaro.skytube.model;

public class ProductItem {
    private String mProductId;
    private String mName;
    private String mType;
    private boolean mIsChecked;
    private int mAvg;
    private String mPrice;
    private String mPriceId;

    /**
     * Each product-price pair becomes its own item, so a product with three prices yields three
     * items. The average is cast from an already rounded double, for example 5.0 to 5.
     */
    public ProductItem(Product product, Price price) {
        this.mProductId = product.getId();
        this.mName = product.getName();
        this.mType = product.getType();
        this.mAvg = (int) product.getAvg();

        this.mPriceId = price.getId();
        this.mPrice = price.getDescription();
    }

    /**
     * All other fields stay null, 0 or false. getId, getName and the price getters return null for
     * such an item.
     */
    public ProductItem(String type) {
        this.mType = type;
    }

    public int getAvg() {
        return mAvg;
    }

    public String getId() {
        return mProductId;
    }

    public String getName() {
        return mName;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getPriceId() {
        return mPriceId;
    }

    public String getType() {
        return mType;
    }

    /**
     * Starts false; only setChecked changes it.
     */
    public boolean isChecked() {
        return mIsChecked;
    }

    public void setChecked(boolean checked) {
        mIsChecked = checked;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ProductItem{");
        sb.append("mProductId='").append(mProductId).append('\'');
        sb.append(", mName='").append(mName).append('\'');
        sb.append(", mType='").append(mType).append('\'');
        sb.append(", mIsChecked=").append(mIsChecked);
        sb.append(", mAvg=").append(mAvg);
        sb.append(", mPrice='").append(mPrice).append('\'');
        sb.append(", mPriceId='").append(mPriceId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
