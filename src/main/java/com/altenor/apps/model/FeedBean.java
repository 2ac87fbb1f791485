/*
 * A Serializable entry passed between screens in bundles and intents. Besides plain accessors, it
 * derives a watch URL from id and can fill itself from a YouTube Data API JSON object. Every field
 * starts null except id, which starts empty, so a fresh bean's getUrl and id length checks do not
 * meet null.
 */
package com.altenor.apps.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * One video or list entry of a feed. An 11-character id is a YouTube id, "id&t=sec" carries a start
 * offset, and the server sends any other id (and its title) encoded (see decrypt/decryptID).
 */
public class FeedBean implements Serializable {
    private String id = "";
    private String title;
    private String imgurl;
    private String description;
    private String playlistId;
    /**
     * Marks a keyword entry: CustomVideoListFragment opens search with its title instead of
     * playing it.
     */
    private boolean search;
    /**
     * Relative path of a child list; CustomVideoListFragment opens it only at 3 or more characters
     * and joins it to its base path unless it starts with /.
     */
    private String childPath;
    /** App package names or country codes the item is shown to / hidden from (Common.shouldShow). */
    private ArrayList<String> allowed;
    private ArrayList<String> blocked;
    /**
     * When null, SearchResultAdapter leaves the row's duration and view count blank.
     */
    private StatisticsNoShow statisticsNoShow;
    /** The YouTube Data API item this bean was made from; not stored. */
    private transient JsonObject item;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImgurl() { return imgurl; }
    public void setImgurl(String imgurl) { this.imgurl = imgurl; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getPlaylistId() { return playlistId; }
    public void setPlaylistId(String playlistId) { this.playlistId = playlistId; }
    public boolean getSearch() { return search; }
    public void setSearch(boolean search) { this.search = search; }
    public String getChildPath() { return childPath; }
    public void setChildPath(String childPath) { this.childPath = childPath; }
    public ArrayList<String> getAllowed() { return allowed; }
    public void setAllowed(ArrayList<String> allowed) { this.allowed = allowed; }
    public ArrayList<String> getBlocked() { return blocked; }
    public void setBlocked(ArrayList<String> blocked) { this.blocked = blocked; }
    public StatisticsNoShow getStatisticsNoShow() { return statisticsNoShow; }
    public void setStatisticsNoShow(StatisticsNoShow statisticsNoShow) { this.statisticsNoShow = statisticsNoShow; }

    /** The watch URL of the video, without the start offset. */
    public String getUrl() {
        // For example, id "abc&t=90" gives the watch URL ending in v=abc; an id without &t= is
        // used whole.
        return "https://www.youtube.com/watch?v=" + id.split("&t=")[0];
    }

    public JsonObject getItem() { return item; }

    /**
     * Takes a YouTube Data API item (a search result, a video or a playlist item) and fills id,
     * title, description and imgurl from it.
     */
    public void setItem(JsonObject item) {
        this.item = item;
        JsonObject snippet = item.getAsJsonObject("snippet");
        // Playlist items carry the video id in snippet.resourceId; other items carry it in id,
        // either as an object or as a plain string.
        JsonElement key = snippet.has("resourceId") ? snippet.get("resourceId") : item.get("id");
        // An object id yields its videoId field; a string id is taken as it is.
        id = key.isJsonObject() ? key.getAsJsonObject().get("videoId").getAsString() : key.getAsString();
        title = snippet.get("title").getAsString();
        // description may be absent, but a missing title, thumbnails or high entry throws instead.
        description = snippet.has("description") ? snippet.get("description").getAsString() : null;
        imgurl = snippet.getAsJsonObject("thumbnails").getAsJsonObject("high").get("url").getAsString();
    }
}
