/*
 * Stores one standard's name, four int counts and three String lists, and can travel between
 * Android components through Parcel. writeToParcel writes the fields in a fixed order and the
 * Parcel constructor reads them back in that same order, so any new field must be added at the
 * same position in both. The constructors and list setters never leave a publication list null,
 * replacing null with a new empty list.
 */
package com.torlalin.salespark.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StandardDetailModel implements Parcelable {

    String std_name;
    int number_of_students;
    int selection_books;
    int alankar_books_order;
    int other_books_order;
    /**
     * Field initializers give the default constructor three empty lists; the ints default to 0 and
     * std_name to null.
     */
    ArrayList<String> publication_id = new ArrayList<>();
    ArrayList<String> publication_name = new ArrayList<>();
    ArrayList<String> publication_qty = new ArrayList<>();

    public StandardDetailModel() {
    }

    protected StandardDetailModel(Parcel in) {
        std_name = in.readString();
        number_of_students = in.readInt();
        selection_books = in.readInt();
        alankar_books_order = in.readInt();
        other_books_order = in.readInt();
        publication_id = in.createStringArrayList();
        publication_name = in.createStringArrayList();
        publication_qty = in.createStringArrayList();
        // createStringArrayList returns null when a null list was written, so these checks restore
        // the empty-list rule after unparceling.
        if (publication_id == null) {
            publication_id = new ArrayList<>();
        }
        if (publication_name == null) {
            publication_name = new ArrayList<>();
        }
        if (publication_qty == null) {
            publication_qty = new ArrayList<>();
        }
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances; newArray
     * returns an array whose slots are all null.
     */
    public static final Creator<StandardDetailModel> CREATOR = new Creator<StandardDetailModel>() {
        @Override
        public StandardDetailModel createFromParcel(Parcel in) {
            return new StandardDetailModel(in);
        }

        @Override
        public StandardDetailModel[] newArray(int size) {
            return new StandardDetailModel[size];
        }
    };

    /**
     * The lists are stored by reference, not copied, so later changes made through the caller's
     * list show up here.
     */
    public StandardDetailModel(String std_name, int number_of_students, int selection_books, int alankar_books_order, int other_books_order, ArrayList<String> publication_id, ArrayList<String> publication_name, ArrayList<String> publication_qty) {
        this.std_name = std_name;
        this.number_of_students = number_of_students;
        this.selection_books = selection_books;
        this.alankar_books_order = alankar_books_order;
        this.other_books_order = other_books_order;
        this.publication_id = publication_id != null ? publication_id : new ArrayList<>();
        this.publication_name = publication_name != null ? publication_name : new ArrayList<>();
        this.publication_qty = publication_qty != null ? publication_qty : new ArrayList<>();
    }

    public int getNumber_of_students() {
        return number_of_students;
    }

    public void setNumber_of_students(int number_of_students) {
        this.number_of_students = number_of_students;
    }

    public int getSelection_books() {
        return selection_books;
    }

    public void setSelection_books(int selection_books) {
        this.selection_books = selection_books;
    }

    public int getAlankar_books_order() {
        return alankar_books_order;
    }

    public void setAlankar_books_order(int alankar_books_order) {
        this.alankar_books_order = alankar_books_order;
    }

    public int getOther_books_order() {
        return other_books_order;
    }

    public void setOther_books_order(int other_books_order) {
        this.other_books_order = other_books_order;
    }

    /**
     * Returns the live list, so adding to the result changes this object.
     */
    public ArrayList<String> getPublication_id() {
        return publication_id;
    }

    /**
     * Stores the given list itself; a null argument becomes a new empty list, so the stored value
     * is never null after this call.
     */
    public void setPublication_id(ArrayList<String> publication_id) {
        this.publication_id = publication_id != null ? publication_id : new ArrayList<>();
    }

    public ArrayList<String> getPublication_name() {
        return publication_name;
    }

    public void setPublication_name(ArrayList<String> publication_name) {
        this.publication_name = publication_name != null ? publication_name : new ArrayList<>();
    }

    public ArrayList<String> getPublication_qty() {
        return publication_qty;
    }

    public void setPublication_qty(ArrayList<String> publication_qty) {
        this.publication_qty = publication_qty != null ? publication_qty : new ArrayList<>();
    }

    public String getStd_name() {
        return std_name;
    }

    public void setStd_name(String std_name) {
        this.std_name = std_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // std_name may be null; writeString records that and readString gives null back on the
        // other side.
        dest.writeString(std_name);
        dest.writeInt(number_of_students);
        dest.writeInt(selection_books);
        dest.writeInt(alankar_books_order);
        dest.writeInt(other_books_order);
        dest.writeStringList(publication_id);
        dest.writeStringList(publication_name);
        dest.writeStringList(publication_qty);
    }
}
