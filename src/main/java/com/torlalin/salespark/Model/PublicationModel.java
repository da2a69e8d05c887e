package com.torlalin.salespark.Model;

import java.io.Serializable;
import java.util.Objects;

/**
 * One publication with the copies and turnover entered for it. Serializable because it travels as
 * a value of the HashMap extra "publication_details"; Gson turns its fields into the keys of the
 * posted publication details. Two models are equal when their publication_id is the same, which is
 * how a class's chip list spots a publication added twice.
 */
public class PublicationModel implements Serializable {

    String publication_id;
    String publication_name;
    String publication_qty;
    String turn_over;
    String turn_over_qty;

    public PublicationModel() {
    }

    public PublicationModel(String publication_name, String publication_id, String publication_qty) {
        this.publication_name = publication_name;
        this.publication_id = publication_id;
        this.publication_qty = publication_qty;
    }

    public String getPublication_id() {
        return publication_id;
    }

    public void setPublication_id(String publication_id) {
        this.publication_id = publication_id;
    }

    public String getPublication_name() {
        return publication_name;
    }

    public void setPublication_name(String publication_name) {
        this.publication_name = publication_name;
    }

    public String getPublication_qty() {
        return publication_qty;
    }

    public void setPublication_qty(String publication_qty) {
        this.publication_qty = publication_qty;
    }

    public String getTurn_over() {
        return turn_over;
    }

    public void setTurn_over(String turn_over) {
        this.turn_over = turn_over;
    }

    public String getTurn_over_qty() {
        return turn_over_qty;
    }

    public void setTurn_over_qty(String turn_over_qty) {
        this.turn_over_qty = turn_over_qty;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PublicationModel)) {
            return false;
        }
        return Objects.equals(publication_id, ((PublicationModel) other).publication_id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(publication_id);
    }
}
