/*
 * Gson adapter that reads a JSON element into an Integer, using 0 as the fallback for anything
 * unreadable, and writes the value back as a JsonPrimitive.
 */
package com.weldano.sunmobile.api.net.gsondefault;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson adapter for Integer/int that reads null, "" or anything unparsable as 0 and writes the
 * number.
 */
public class IntegerDefault0Adapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {

    /**
     * getAsInt parses strings with Integer.parseInt, so "12" gives 12, but "", "abc" or the string
     * "1.5" throw NumberFormatException and become 0, as does a JsonNull or object.
     */
    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            return json.getAsInt();
        } catch (NumberFormatException | UnsupportedOperationException | IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
