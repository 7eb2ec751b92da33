/*
 * Plain data holder of twelve string fields with one getter and one setter each and no checks;
 * counts and dates stay as the server's text.
 */
package com.hd.videoplayer.vpl.model;

import java.io.Serializable;

/**
 * One status item of the server's lists (video, text or DP picture). Serializable so that it can
 * travel in an Intent under "array".
 */
public class ModelVideoList implements Serializable {
    /**
     * JsonParse fills all twelve, a missing key as "", while Database rows fill only id, name,
     * imgurl, videourl, like and dislike, so Library items keep null tag, downloads, view, share,
     * status and datetime. VideoViewActivity shows like and dislike as they are, e.g. "12" gives
     * "Like 12".
     */
    private String id, name, imgurl, videourl, tag, downloads, view, share, status, datetime, like, dislike;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDownloads() {
        return downloads;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getDislike() {
        return dislike;
    }

    public void setDislike(String dislike) {
        this.dislike = dislike;
    }
}
