/*
 * Gson adapter that turns a JSON element into a Double and falls back to 0 when the element cannot
 * be read as one; writing wraps the value in a JsonPrimitive.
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
 * Gson adapter for Double/double that reads null, "" or anything unparsable as 0 and writes the
 * number.
 */
public class DoubleDefault0Adapter implements JsonSerializer<Double>, JsonDeserializer<Double> {

    /**
     * getAsDouble also parses strings, so "3.5" gives 3.5, while "" or "abc" raise
     * NumberFormatException and a JsonNull or object raises UnsupportedOperationException; each of
     * these yields 0.
     */
    @Override
    public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            return json.getAsDouble();
        } catch (NumberFormatException | UnsupportedOperationException | IllegalStateException e) {
            return 0d;
        }
    }

    @Override
    public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
