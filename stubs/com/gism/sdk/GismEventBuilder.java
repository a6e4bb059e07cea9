package com.gism.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for UC Gism's event builders: an event is its name and values. */
public class GismEventBuilder {
    private final String event;
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    private GismEventBuilder(String event) {
        this.event = event;
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onUpgradeEvent() {
        return new GismEventBuilder("upgrade");
    }

    public static GismEventBuilder onRoleEVent() {
        return new GismEventBuilder("role");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        values.put("success", success);
        return this;
    }

    public GismEventBuilder registerType(String type) {
        values.put("type", type);
        return this;
    }

    public GismEventBuilder level(int level) {
        values.put("level", level);
        return this;
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        values.put("success", success);
        return this;
    }

    public GismEventBuilder payAmount(float amount) {
        values.put("amount", amount);
        return this;
    }

    public GismEventBuilder contentName(String name) {
        values.put("content", name);
        return this;
    }

    public String build() {
        return event + " " + values;
    }
}
