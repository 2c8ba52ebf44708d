package com.lanrato.riversdk.core.webveiew.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's web resource list ("webview_op/pull"): HTML pages, resources, preload switch and
 * version.
 */
public class CacheEntryData {

    private List<String> htmls = new ArrayList<>();
    private int preload;
    private List<CacheEntry> lists = new ArrayList<>();
    private int version;

    public List<String> getHtmls() {
        return htmls;
    }

    public void setHtmls(List<String> htmls) {
        this.htmls = htmls;
    }

    /**
     * 1 turns preloading (and interception) on.
     */
    public int getPreload() {
        return preload;
    }

    public List<CacheEntry> getLists() {
        return lists;
    }

    public int getVersion() {
        return version;
    }
}
