package com.videogo.report;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import unnamed.ReportKey;

/**
 * A statistics report: the fields marked with ReportKey, under their key names, joined with the statistics
 * the stream client hands over (a JSON object, or kept as text under "data").
 */
public abstract class ReportInfo {

    /** The report as one JSON line: data's members, then the marked fields of this report. */
    public String buildReport(String data) {
        JsonObject report = new JsonObject();
        if (data != null) {
            try {
                JsonElement parsed = JsonParser.parseString(data);
                if (parsed.isJsonObject()) {
                    report = parsed.getAsJsonObject();
                } else {
                    report.add("data", parsed);
                }
            } catch (RuntimeException e) {
                report.addProperty("data", data);
            }
        }
        ReportKey typeKey = getClass().getAnnotation(ReportKey.class);
        if (typeKey != null && typeKey.value().length() > 0) {
            report.addProperty("systemName", typeKey.value());
        }
        for (Class<?> type = getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ReportKey key = field.getAnnotation(ReportKey.class);
                if (key == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String name = key.value().length() > 0 ? key.value() : field.getName();
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (value instanceof Number) {
                        report.add(name, new JsonPrimitive((Number) value));
                    } else if (value instanceof Boolean) {
                        report.add(name, new JsonPrimitive((Boolean) value));
                    } else if (value != null) {
                        report.addProperty(name, value.toString());
                    }
                } catch (IllegalAccessException e) {
                    report.addProperty(name, "");
                }
            }
        }
        return report.toString();
    }
}
