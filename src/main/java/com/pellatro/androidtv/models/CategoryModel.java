/*
 * A category id and name, filled by Gson from category_id and category_name; stored JSON uses the
 * same two keys.
 */
package com.pellatro.androidtv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryModel implements Serializable {

    @SerializedName("category_id")
    private String id;
    @SerializedName("category_name")
    private String name;

    /**
     * Used to build a category from code, such as a name taken from an M3U list.
     */
    public CategoryModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
