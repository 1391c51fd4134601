/*
 * Pairs a list of JSON objects with an int mode set by the constructor.
 */
package model;

import java.util.List;

import org.json.JSONObject;

public class JsonItemGroup {
    public int mode = 1 ; 
    public List<JSONObject> items ; 

    public JsonItemGroup(List<JSONObject> items, int mode ) {
        this.items = items;
        this.mode = mode;
    }
}
