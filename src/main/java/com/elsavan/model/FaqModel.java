/*
 * Holds one question and its answer as strings, plus an id that is set here but has no getter.
 */
package com.elsavan.model;

/** One FAQ entry of the getFaq reply. */
public class FaqModel {

    private String faqId, question, answer;

    public void setFaqId(String faqId) {
        this.faqId = faqId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
