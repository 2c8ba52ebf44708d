/*
 * A mutable record of one cacheable resource: the url, fixed at construction; the directory and
 * file name of its cached copy; and whether it is an HTML page. File path and name start as null
 * and are filled in by whoever stores or looks up the copy.
 */
package com.lanrato.riversdk.core.webveiew.model;

/**
 * One cacheable web resource: its url and the file that holds its cached copy.
 */
public class CacheEntry {

    private String url;
    private String fileName;
    private String filePath;
    private boolean html;

    public CacheEntry(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isHtml() {
        return html;
    }

    public void setHtml(boolean html) {
        this.html = html;
    }

    @Override
    public String toString() {
        return "CacheEntry{url=" + url + ", fileName=" + fileName + ", filePath=" + filePath + ", html=" + html + "}";
    }
}
