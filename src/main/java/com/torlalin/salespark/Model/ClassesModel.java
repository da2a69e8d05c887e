package com.torlalin.salespark.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * One class (standard) row of the classes business report: its title, whether its row is open,
 * and the other publications chosen for it.
 */
public class ClassesModel {

    String title;
    boolean expanded;
    List<PublicationModel> publications = new ArrayList<>();

    public ClassesModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<PublicationModel> getPublications() {
        return publications;
    }

    public void setPublications(List<PublicationModel> publications) {
        this.publications = publications;
    }
}
