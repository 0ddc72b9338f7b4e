/*
 * Holds one stored message's chat title, text and date; only the text has a getter.
 */
package com.sytetix.database;

public class DeletedMessage {

    String title,text,date;

    public DeletedMessage(String title,String text,String date){
        this.title = title;
        this.text = text;
        this.date = date;
    }

    public String getText() {
        return text;
    }
}
