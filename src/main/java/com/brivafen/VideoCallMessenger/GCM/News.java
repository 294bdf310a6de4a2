/*
 * Plain holder for one message's four text fields, which DatabaseHandler reads directly within the
 * package.
 */
package com.brivafen.VideoCallMessenger.GCM;

public class News {
    String title, message, link, emotion;

    public News(String title, String message, String link, String emotion) {
        this.title = title;
        this.message = message;
        this.link = link;
        this.emotion = emotion;
    }
}
