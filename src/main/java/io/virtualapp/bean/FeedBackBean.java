/*
 * Plain holder for a feedback message's text and a reply_user_id value.
 */
package io.virtualapp.bean;

public class FeedBackBean {
    public String content;
    public String reply_user_id;
}
