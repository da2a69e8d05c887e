/*
 * Mutable holder for a set of count and target figures. Every field is a String except amount, an
 * int, so amount reads 0 when never set while each String reads null. Each getter returns its
 * field, and each setter stores its argument unchanged with no parsing or checks. Two pairs of
 * similar names are separate fields with their own accessors: journeyplan_accuracy versus
 * journeyPlanAccuracy, and journeyplan_count versus journeyPlanCount. Writing one of a pair never
 * changes the other.
 */
package com.torlalin.salespark.Model;

public class CountInfoModel {
/**
 * These fields, like the rest of the class, have no access modifier, so code in the same package
 * can read them without the getters.
 */
String achievement, collection_target, total_receipt, journeyplan_accuracy, journeyplan_count, remaining;

    /**
     * Returns the int field declared below; the order of declarations in the class does not affect
     * this.
     */
    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    int amount;
    /**
     * wjp_by_you and journeyPlanAddedByYou are distinct fields, as are the three eligibility
     * strings here and journeyPlanEligibility.
     */
    String  wjp_by_you, kms_driven, totalparties_eligibility, visits_eligibility, collection_eligibility,totalparties_accuracy,visited;

    /**
     * star_visit_target, no_of_schools and live_with hold their values as text; none is checked or
     * converted.
     */
    String star_visit_target,no_of_schools,live_with;

    /**
     * orders is text; a caller that needs a number must parse it.
     */
    String orders;

    String journeyPlanAccuracy,journeyPlanCount,journeyPlanAddedByYou,journeyPlanEligibility;

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public String getTotalparties_accuracy() {
        return totalparties_accuracy;
    }

    public void setTotalparties_accuracy(String totalparties_accuracy) {
        this.totalparties_accuracy = totalparties_accuracy;
    }

    public String getNo_of_schools() {
        return no_of_schools;
    }

    public void setNo_of_schools(String no_of_schools) {
        this.no_of_schools = no_of_schools;
    }

    public String getLive_with() {
        return live_with;
    }

    public void setLive_with(String live_with) {
        this.live_with = live_with;
    }

    public String getRemaining() {
        return remaining;
    }

    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }

    public String getStar_visit_target() {
        return star_visit_target;
    }

    public void setStar_visit_target(String star_visit_target) {
        this.star_visit_target = star_visit_target;
    }

    /**
     * visited is a separate field from visits_eligibility; setting one leaves the other as it was.
     */
    public String getVisited() {
        return visited;
    }

    public void setVisited(String visited) {
        this.visited = visited;
    }

    public String getAchievement() {
        return achievement;
    }

    public void setAchievement(String achievement) {
        this.achievement = achievement;
    }

    public String getCollection_target() {
        return collection_target;
    }

    public void setCollection_target(String collection_target) {
        this.collection_target = collection_target;
    }

    public String getTotal_receipt() {
        return total_receipt;
    }

    public void setTotal_receipt(String total_receipt) {
        this.total_receipt = total_receipt;
    }

    /**
     * Reads journeyplan_accuracy, not journeyPlanAccuracy, which getjourneyPlanAccuracy returns
     * further down.
     */
    public String getJourneyplan_accuracy() {
        return journeyplan_accuracy;
    }

    public void setJourneyplan_accuracy(String journeyplan_accuracy) {
        this.journeyplan_accuracy = journeyplan_accuracy;
    }

    public String getJourneyplan_count() {
        return journeyplan_count;
    }

    public void setJourneyplan_count(String journeyplan_count) {
        this.journeyplan_count = journeyplan_count;
    }

    public String getWjp_by_you() {
        return wjp_by_you;
    }

    public void setWjp_by_you(String wjp_by_you) {
        this.wjp_by_you = wjp_by_you;
    }

    public String getKms_driven() {
        return kms_driven;
    }

    public void setKms_driven(String kms_driven) {
        this.kms_driven = kms_driven;
    }

    public String getTotalparties_eligibility() {
        return totalparties_eligibility;
    }

    public void setTotalparties_eligibility(String totalparties_eligibility) {
        this.totalparties_eligibility = totalparties_eligibility;
    }

    public String getVisits_eligibility() {
        return visits_eligibility;
    }

    public void setVisits_eligibility(String visits_eligibility) {
        this.visits_eligibility = visits_eligibility;
    }

    public String getCollection_eligibility() {
        return collection_eligibility;
    }

    public void setCollection_eligibility(String collection_eligibility) {
        this.collection_eligibility = collection_eligibility;
    }

    /**
     * These four accessor pairs, named with a lowercase j after get or set, reach only the
     * camel-case fields declared together above.
     */
    public String getjourneyPlanAccuracy() {
        return journeyPlanAccuracy;
    }

    public void setjourneyPlanAccuracy(String journeyPlanAccuracy) { this.journeyPlanAccuracy = journeyPlanAccuracy; }

    public String getjourneyPlanCount() {
        return journeyPlanCount;
    }

    public void setjourneyPlanCount(String journeyPlanCount) { this.journeyPlanCount = journeyPlanCount; }

    public String getjourneyPlanAddedByYou() {
        return journeyPlanAddedByYou;
    }

    public void setjourneyPlanAddedByYou(String journeyPlanAddedByYou) { this.journeyPlanAddedByYou = journeyPlanAddedByYou; }

    public String getjourneyPlanEligibility() {
        return journeyPlanEligibility;
    }

    public void setjourneyPlanEligibility(String journeyPlanEligibility) { this.journeyPlanEligibility = journeyPlanEligibility; }

}
