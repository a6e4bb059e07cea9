package com.belnotec.yegameSdk.yegame.param;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A bean's own fields as one JSON object, which the order and role requests are built from.
 */
class Json {
    static String of(Object bean) {
        JSONObject json = new JSONObject();
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                json.put(field.getName(), field.get(bean));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }
}
