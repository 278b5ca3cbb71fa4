/*
 * Holds one comment as a key, a value and a type, all as plain strings.
 */
package com.valnora.evh.Model;

public class comments_business  {

    private String comment_key,comment_value,commentType;

    public comments_business(String comment_key, String comment_value,String commentType) {
        this.comment_key = comment_key;
        this.comment_value = comment_value;
        this.commentType = commentType;
    }

    public comments_business() {

    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getComment_key() {
        return comment_key;
    }

    public void setComment_key(String comment_key) {
        this.comment_key = comment_key;
    }

    public String getComment_value() {
        return comment_value;
    }

    public void setComment_value(String comment_value) {
        this.comment_value = comment_value;
    }

    /**
     * Returns only the value, so anything that renders this object through toString shows just the
     * comment text. A null value makes it return null rather than the text "null".
     */
    public String toString() {
        return comment_value ;
        }
}
