/*
 * Gson adapter that reads a JSON element into a Long, giving 0 for anything it cannot read, and
 * writes the value back as a JsonPrimitive.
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
 * Gson adapter for Long/long that reads null, "" or anything unparsable as 0 and writes the
 * number.
 */
public class LongDefault0Adapter implements JsonSerializer<Long>, JsonDeserializer<Long> {

    /**
     * A string such as "9000000000" parses to that long even though it is beyond int range; an
     * empty or non-numeric string, a JsonNull or an object throws one of the caught exceptions and
     * yields 0L.
     */
    @Override
    public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            return json.getAsLong();
        } catch (NumberFormatException | UnsupportedOperationException | IllegalStateException e) {
            return 0L;
        }
    }

    @Override
    public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
