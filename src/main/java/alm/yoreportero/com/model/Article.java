/*
 * Plain holder of one post's fields. Fields are read and written directly, with no checks or
 * defaults, so any unset field stays null.
 */
package alm.yoreportero.com.model;

/**
 * One post as the list and the details screen show it. mediaUrl is the WordPress media endpoint of
 * the featured image and imageUrl the image file itself.
 */
public class Article {

    public String title;
    public String link;
    public String description;
    public String date;
    public String content;
    public String imageUrl;
    public String mediaUrl;
}
