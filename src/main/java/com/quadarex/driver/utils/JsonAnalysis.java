/*
 * Wraps a single shared Gson instance that leaves HTML characters unescaped and reads and writes
 * dates through DateAdapter. Callers can parse a whole document into a class, parse the value
 * under a top-level key, or parse the value under data.key. The Type overloads serve generic
 * targets such as lists. Every parse path logs the message and returns null instead of throwing.
 */
package com.quadarex.driver.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Gson 解析；日期按毫秒数读写（也接受 "yyyy-MM-dd HH:mm:ss"），解析失败或缺少键时返回 null
 */
public class JsonAnalysis {

    /**
     * Gson instances are thread-safe, so one static instance serves every caller.
     */
    private static final Gson GSON = new GsonBuilder()
            .disableHtmlEscaping()
            .registerTypeAdapter(Date.class, new DateAdapter())
            .create();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T analysisJson(String json, Class<T> cls) {
        try {
            // Gson returns null for null or empty input instead of throwing, so callers still have
            // to null-check.
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            LogUtil.show(e.getMessage());
            return null;
        }
    }

    /**
     * 解析顶层 key 下的值，如 "data"
     */
    public static <T> T analysisJson(String json, Class<T> cls, String key) {
        // The unchecked cast holds because Gson builds an instance of cls.
        return (T) analysisJson(json, (Type) cls, key);
    }

    public static Object analysisJson(String json, Type type, String key) {
        try {
            // A root that is not an object, such as a top-level array, throws and so returns null.
            // A missing key gives null from get and therefore null from fromElement.
            return fromElement(new JsonParser().parse(json).getAsJsonObject().get(key), type);
        } catch (Exception e) {
            LogUtil.show(e.getMessage());
            return null;
        }
    }

    /**
     * 解析 data.key 的值，如 data.list
     */
    public static Object analysisJsonByDataKey(String json, Type type, String key) {
        try {
            // A "data" value that is a string, an array or JSON null yields null here rather than
            // a parse error.
            JsonElement data = new JsonParser().parse(json).getAsJsonObject().get("data");
            if (data == null || !data.isJsonObject()) {
                return null;
            }
            return fromElement(data.getAsJsonObject().get(key), type);
        } catch (Exception e) {
            LogUtil.show(e.getMessage());
            return null;
        }
    }

    private static Object fromElement(JsonElement element, Type type) {
        // A missing key and an explicit JSON null are both reported as null.
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return GSON.fromJson(element, type);
    }

    private static class DateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getTime());
        }

        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // getAsString accepts both number and string primitives, so 123 and "123" both become
            // 123 ms. Text matching the pattern fails Long.parseLong and goes to the formatter,
            // which uses the device's default time zone.
            String value = json.getAsString();
            try {
                return new Date(Long.parseLong(value));
            } catch (NumberFormatException e) {
                try {
                    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(value);
                } catch (Exception ex) {
                    // Unparseable date text becomes a null field instead of failing the whole
                    // document.
                    return null;
                }
            }
        }
    }
}
