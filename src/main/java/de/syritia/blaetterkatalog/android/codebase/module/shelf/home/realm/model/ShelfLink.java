/*
 * Six plain product fields with no key, copied one to one to and from Product by the private
 * helpers in RealmElementWriter and RealmElementMapper.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model;

import io.realm.RealmObject;

/**
 * Stored purchase product of a catalog element (the fields of app.model.catalog.Product).
 */
public class ShelfLink extends RealmObject {

    /**
     * Not a primary key, so two entries with the same product identifier are kept as separate
     * rows.
     */
    private String productIdentifier;

    private String transactionId;

    private String info;

    private String shortInfo;

    /**
     * Kept as a string exactly as Product supplies it; nothing here parses it.
     */
    private String validDuration;

    /**
     * Primitive flag, false when unset.
     */
    private boolean consumable;

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getShortInfo() {
        return shortInfo;
    }

    public void setShortInfo(String shortInfo) {
        this.shortInfo = shortInfo;
    }

    public String getValidDuration() {
        return validDuration;
    }

    public void setValidDuration(String validDuration) {
        this.validDuration = validDuration;
    }

    public boolean isConsumable() {
        return consumable;
    }

    public void setConsumable(boolean consumable) {
        this.consumable = consumable;
    }
}
