// Stand-in for the user-center SDK's base of server data: filled from and written to JSON.
package com.usercenter.common.model;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class BaseNetData {
    private static final Gson GSON = new Gson();

    /** Fills this object's fields from the JSON object text. */
    public void parse(String json) {
        Object parsed = GSON.fromJson(json, getClass());
        if (parsed == null) {
            return;
        }
        try {
            for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(this, field.get(parsed));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public String toJsonString() {
        return GSON.toJson(this);
    }
}
