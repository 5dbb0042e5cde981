/*
 * Describes a purchasable product: its identifier, a transaction id, long and short info, a
 * validity string and a consumable flag. It implements Parcelable so it can be passed through an
 * Android Parcel. writeToParcel and the private Parcel constructor form a matched pair, and
 * CREATOR is the entry point the framework uses to rebuild an instance. ElementCatalog gathers
 * these through ProductListener.addProduct.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

import android.os.Parcel;
import android.os.Parcelable;

public class Product implements Parcelable {

   private String productIdentifier;
   private String transactionId;
   private String info;
   private String shortInfo;
   private String validDuration;
   private boolean consumable;

   public String getInfo() {
        return info;
    }

    public String getShortInfo() {
        return shortInfo;
    }

    public String getProductIdentifier() {
      return productIdentifier;
   }

   public String getTransactionId() {
      return transactionId;
   }

   public String getValidDuration() {
      return validDuration;
   }

   public boolean isConsumable() {
      return consumable;
   }

   /**
    * Compares with the constant first, so a null validDuration yields false instead of throwing.
    */
   public boolean isSingleRetail() {

      return "SINGLE_RETAIL".equals(getValidDuration());
   }

   @Override
   public String toString() {
      // shortInfo is left out of this text even though it is parcelled.
      return "Product{" +
         "prodIdent='" + productIdentifier + '\'' +
         ", info='" + info + '\'' +
         ", validDuration='" + validDuration + '\'' +
         ", consumable=" + consumable +
         ", transId='" + transactionId + '\'' +
         '}';
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(productIdentifier);
      dest.writeString(info);
      dest.writeString(validDuration);
      dest.writeInt(consumable ? 1 : 0);
      dest.writeString(transactionId);
      dest.writeString(shortInfo);
   }

   /**
    * CREATOR is the static field Parcelable requires for unparcelling; newArray only allocates an
    * array of nulls.
    */
   public static final Creator<Product> CREATOR = new Creator<Product>() {
      public Product createFromParcel(Parcel in) {
         return new Product(in);
      }

      public Product[] newArray(int size) {
         return new Product[size];
      }
   };

   /**
    * Reads in the order writeToParcel wrote: identifier, info, validDuration, consumable,
    * transactionId, shortInfo. Any int other than 1 reads as false.
    */
   private Product(Parcel in) {
      productIdentifier = in.readString();
      info = in.readString();
      validDuration = in.readString();
      consumable = in.readInt() == 1 ? true : false;
      transactionId = in.readString();
      shortInfo = in.readString();
   }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setShortInfo(String shortInfo) {
        this.shortInfo = shortInfo;
    }

    public void setProductIdentifier(String productIdentifier) {
       this.productIdentifier = productIdentifier;
   }

   public void setTransactionId(String transactionId) {
      this.transactionId = transactionId;
   }

   public void setValidDuration(String validDuration) {
      this.validDuration = validDuration;
   }

   public void setConsumable(boolean consumable) {
      this.consumable = consumable;
   }

   public Product() {
   }

}
