package com.talvavia.rhsdk.real.annotation;

/**
 * Kinds of resource an injection can target, each with a lowercase name; all but VIEW match
 * Android resource type names.
 */
public enum ResInjectType {
    VIEW("view"),
    STRING("string"),
    STYLE("style"),
    LAYOUT_ID("layout"),
    DIMEN_ID("dimen"),
    DRAWABLE_ID("drawable");

    private final String value;

    ResInjectType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
