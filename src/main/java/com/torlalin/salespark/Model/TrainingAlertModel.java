/*
 * Holds one training item's title, id, media type, deletion text and quiz counters, set through
 * setters after the no-argument constructor.
 */
package com.torlalin.salespark.Model;

public class TrainingAlertModel {
    private String title;
    /**
     * id and questionsCount default to 0 when never set, which cannot be told apart from a real 0.
     */
    private int id;
    private String mediaType;
    private String deletedAt;
    /**
     * isQuizCompleted and isQuestionAvailable are ints, not booleans, so callers compare them
     * against a number; both start at 0.
     */
    private int isQuizCompleted;
    /**
     * resultId is the only nullable number: it stays null until set, and assigning getResultId()
     * to an int while it is null throws NullPointerException on unboxing.
     */
    private Integer resultId;
    private int isQuestionAvailable;
    private int questionsCount;

    public TrainingAlertModel() {
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public int getIsQuizCompleted() {
        return isQuizCompleted;
    }

    public void setIsQuizCompleted(int isQuizCompleted) {
        this.isQuizCompleted = isQuizCompleted;
    }

    public Integer getResultId() {
        return resultId;
    }

    public void setResultId(Integer resultId) {
        this.resultId = resultId;
    }

    public int getIsQuestionAvailable() {
        return isQuestionAvailable;
    }

    public void setIsQuestionAvailable(int isQuestionAvailable) {
        this.isQuestionAvailable = isQuestionAvailable;
    }

    public int getQuestionsCount() {
        return questionsCount;
    }

    public void setQuestionsCount(int questionsCount) {
        this.questionsCount = questionsCount;
    }
}
