/*
 * Holds one chat's title and date; only the title has a getter.
 */
package com.sytetix.database;

public class ChatTitle {



    String title,date;

    public ChatTitle(String title,String date){
        this.title = title;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }
}
