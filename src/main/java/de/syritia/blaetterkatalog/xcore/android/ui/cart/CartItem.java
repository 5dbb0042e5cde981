/*
 * Represents one cart entry with a title, description, article number, amount, price string, a
 * position index and a binEnabled flag. Identity is the article number alone: equals and hashCode
 * ignore every other field, so two entries that differ only in amount count as the same item. The
 * object is passed between components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, and CREATOR rebuilds instances from a parcel or
 * copies existing ones.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CartItem implements Parcelable {
    /**
     * Sort key: CartItemListCallback.compare orders items by it, with the higher index first.
     */
    private int index;
    private String title;
    private String description;
    private String articleNumber;
    private int amount;
    private String price;
    private boolean binEnabled;
    public static final CREATOR CREATOR = new CREATOR((DefaultConstructorMarker) null);

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getArticleNumber() {
        return this.articleNumber;
    }

    public final void setArticleNumber(String articleNumber) {
        this.articleNumber = articleNumber;
    }

    public final int getAmount() {
        return this.amount;
    }

    public final void setAmount(int amount) {
        this.amount = amount;
    }

    public final String getPrice() {
        return this.price;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final boolean getBinEnabled() {
        return this.binEnabled;
    }

    public final void setBinEnabled(boolean binEnabled) {
        this.binEnabled = binEnabled;
    }

    /**
     * Two items whose article numbers are both null are equal; any non-CartItem, null included, is
     * not.
     */
    public boolean equals(Object other) {
        if (!(other instanceof CartItem)) {
            return false;
        } else {
            String articleNumber = this.articleNumber;
            CartItem item = (CartItem)other;
            boolean result;
            if (articleNumber == null) {
                result = item.articleNumber == null;
            } else {
                result = Intrinsics.areEqual(articleNumber, item.articleNumber);
            }

            return result;
        }
    }

    /**
     * Like equals, the hash uses only articleNumber, so equal items have equal hashes.
     */
    public int hashCode() {
        return this.articleNumber != null ? this.articleNumber.hashCode() : 0;
    }

    /**
     * Zero, because no file descriptors are written into the parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the parcel format, and the Parcel constructor reads the same seven
     * values back in this order. A field added in only one of the two places shifts every later
     * read.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(this.index);
        parcel.writeString(this.title);
        parcel.writeString(this.description);
        parcel.writeString(this.articleNumber);
        parcel.writeInt(this.amount);
        parcel.writeString(this.price);
        // The boolean is written as one byte, 1 or 0, and read back as true for any non-zero byte.
        parcel.writeByte((byte)(this.binEnabled ? 1 : 0));
    }

    public CartItem(Parcel parcel) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        this.index = parcel.readInt();
        this.title = parcel.readString();
        this.description = parcel.readString();
        this.articleNumber = parcel.readString();
        this.amount = parcel.readInt();
        this.price = parcel.readString();
        this.binEnabled = parcel.readByte() != 0;
    }

    public CartItem() {
    }

    /**
     * Parcelable requires this public static CREATOR field to rebuild instances.
     */
    public static final class CREATOR implements Parcelable.Creator<CartItem> {
        public CartItem createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new CartItem(parcel);
        }

        public CartItem[] newArray(int size) {
            return new CartItem[size];
        }

        /**
         * Copies every field except index, so the copy keeps the default index 0; it still equals
         * its source, because equality rests on the article number.
         */
        public final CartItem fromExisting(CartItem item) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            CartItem result = new CartItem();
            result.setTitle(item.getTitle());
            result.setDescription(item.getDescription());
            result.setArticleNumber(item.getArticleNumber());
            result.setAmount(item.getAmount());
            result.setPrice(item.getPrice());
            result.setBinEnabled(item.getBinEnabled());
            return result;
        }

        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }
    }
}
