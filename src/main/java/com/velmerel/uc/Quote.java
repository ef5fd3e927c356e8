/*
 * Holds a quote's text and its author; AlarmReceiver handles an author that is null.
 */
package com.velmerel.uc;

public class Quote {

    private String text;
    private String author;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
