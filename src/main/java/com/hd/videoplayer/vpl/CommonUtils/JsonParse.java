/*
 * Turns the "data" array of a server list answer into ModelVideoList items, copying each of twelve
 * fields from the key of the same name; no field is checked or converted beyond becoming text.
 */
package com.hd.videoplayer.vpl.CommonUtils;

import android.content.Context;

import com.hd.videoplayer.vpl.model.ModelVideoList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the items of a status-list answer ({"page", "total_rec", "limit", "data": [...]}).
 */
public class JsonParse {
    Context context;

    public JsonParse(Context context) {
        this.context = context;
    }

    /**
     * A missing field reads as "", and a missing or malformed "data" gives an empty list.
     */
    public ArrayList<ModelVideoList> parseStatus(JSONObject jsonObject, int page, int limit) {
        ArrayList<ModelVideoList> list = new ArrayList<>();
        // optJSONArray gives null when "data" is absent or not an array; the loop condition then
        // ends at once.
        JSONArray data = jsonObject.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            // Entries that are not objects are skipped, so the result can be shorter than
            // data.length().
            if (item == null) {
                continue;
            }
            ModelVideoList model = new ModelVideoList();
            // optString writes numbers as text, e.g. "like": 12 becomes "12".
            model.setId(item.optString("id"));
            model.setName(item.optString("name"));
            model.setImgurl(item.optString("imgurl"));
            model.setVideourl(item.optString("videourl"));
            model.setTag(item.optString("tag"));
            model.setDownloads(item.optString("downloads"));
            model.setView(item.optString("view"));
            model.setShare(item.optString("share"));
            model.setStatus(item.optString("status"));
            model.setDatetime(item.optString("datetime"));
            model.setLike(item.optString("like"));
            model.setDislike(item.optString("dislike"));
            list.add(model);
        }
        return list;
    }
}
