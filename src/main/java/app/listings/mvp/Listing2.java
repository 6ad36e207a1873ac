/*
 * Holds one listing's data as a serializable bean of getters and setters, whose identity rests on
 * listingId alone. equals and hashCode both read only that field, so two instances with the same
 * id compare equal and hash alike whatever their names, prices or photos are. A listing may point
 * to a parent listing, which setParent can set but never clear.
 */
package app.listings.mvp;

import java.io.Serializable;
import java.util.ArrayList;

// Model class for listing
public class Listing2 implements Serializable {
   private String name;
   private String address;
   private int price;
   private int rooms;
   private int listingId;

   private int minimumStay;

   private boolean available;
   private Listing2 parent;
   /**
    * setPhotos stores the caller's list by reference and getPhotos hands back that same list, so
    * later changes by either side show here.
    */
   private ArrayList photos;

   public int getPrice() {
      return price;
   }

   public void setPrice(int price) {
      this.price = price;
   }

   public void setAddress(String address) {
      this.address = address;
   }

   public void setPhotos(ArrayList photos) {
      this.photos = photos;
   }

   /**
    * Any argument that is not a Listing2 falls back to Object identity, so it is equal only if it
    * is this very object; null takes that path and gives false.
    */
   public boolean equals(Object obj) {
      if (obj instanceof Listing2) {
         Listing2 listing = (Listing2)obj;
         return this.listingId == listing.listingId;
      } else {
         return super.equals(obj);
      }
   }

   public void setParent(Listing2 parent) {
      // A null argument is ignored, so once a parent is set this setter cannot remove it.
      if (parent != null) {
         this.parent = parent;
      }
   }

   public void setAvailable(boolean available) {
      this.available = available;
   }

   public String getAddress() {
      return this.address;
   }

   public int hashCode() {
      // Seed 13, multiplier 31, over listingId alone, the one field that equals compares.
      int result = 13;
      result = 31 * result + this.listingId;
      return result;
   }

   public void setListingId(int listingId) {
      this.listingId = listingId;
   }

   public void setName(String name) {
      this.name = name;
   }

   public int getListingId() {
      return this.listingId;
   }

   public void setMinimumStay(int minimumStay) {
      this.minimumStay = minimumStay;
   }

   public int getMinimumStay() {
      return this.minimumStay;
   }

   public void setRooms(int rooms) {
      this.rooms = rooms;
   }

   public Listing2 getParent() {
      return this.parent;
   }

   public int getRooms() {
      return this.rooms;
   }

   public ArrayList getPhotos() {
      return this.photos;
   }

   public String getName() {
      return this.name;
   }

   public boolean isAvailable() {
      return this.available;
   }
}
