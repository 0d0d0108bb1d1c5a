// Stand-in for Minecraft's GsonHelper: typed JSON member reads that throw JsonSyntaxException.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {
    private GsonHelper() {}

    private static JsonElement member(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        if (e == null) throw new JsonSyntaxException("Missing " + key);
        return e;
    }

    public static JsonObject getAsJsonObject(JsonObject obj, String key) {
        if (member(obj, key) instanceof JsonObject o) return o;
        throw new JsonSyntaxException("Expected " + key + " to be a JsonObject, was " + obj.get(key));
    }

    public static JsonArray getAsJsonArray(JsonObject obj, String key) {
        if (member(obj, key) instanceof JsonArray a) return a;
        throw new JsonSyntaxException("Expected " + key + " to be a JsonArray, was " + obj.get(key));
    }

    public static String getAsString(JsonObject obj, String key) {
        JsonElement e = member(obj, key);
        if (e.isJsonPrimitive()) return e.getAsString();
        throw new JsonSyntaxException("Expected " + key + " to be a string, was " + e);
    }

    public static String getAsString(JsonObject obj, String key, String fallback) {
        return obj.has(key) ? getAsString(obj, key) : fallback;
    }

    public static float getAsFloat(JsonObject obj, String key) {
        JsonElement e = member(obj, key);
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) return e.getAsFloat();
        throw new JsonSyntaxException("Expected " + key + " to be a Float, was " + e);
    }
}
