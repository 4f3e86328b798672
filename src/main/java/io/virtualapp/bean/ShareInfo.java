/*
 * Mutable holder for share content: icon, URL, title and text, filled through setters. Callers
 * read back the URL, title and text through getters.
 */
package io.virtualapp.bean;

public class ShareInfo {
    private String icon;
    private String url;
    private String title;
    private String content;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
