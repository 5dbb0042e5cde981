/*
 * Holds one field of a cart form: a label key, a field kind from Type, a required flag, a key and
 * value pair, a validator and an optional list of choices. All state is plain mutable fields
 * behind getters and setters. The constructor and the setters for type, key, value and validator
 * throw on null through the Kotlin Intrinsics checks. labelKey, required and options accept any
 * value, and options may be null.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class CartFormItem {
    /**
     * Integer key for the label text; this class only stores it and never resolves it.
     */
    private int labelKey;
    private CartFormItem.Type type;
    private boolean required;
    private String key;
    private String value;
    private CartFormValidator validator;
    private List<String> options;

    /**
     * options is the only reference argument not checked for null; whatever is passed, null
     * included, replaces the empty ArrayList assigned first.
     */
    public CartFormItem(int labelKey, CartFormItem.Type type, boolean required, List<String> options, String key, String value, CartFormValidator validator) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(value, "value");
        Intrinsics.checkParameterIsNotNull(validator, "validator");
        this.options = new ArrayList<>();
        this.labelKey = labelKey;
        this.type = type;
        this.required = required;
        this.key = key;
        this.value = value;
        this.validator = validator;
        this.options = options;
    }

    public final String getKey() {
        return this.key;
    }

    public final void setKey(String key) {
        Intrinsics.checkParameterIsNotNull(key, "<set-?>");
        this.key = key;
    }

    public final int getLabelKey() {
        return this.labelKey;
    }

    public final void setLabelKey(int labelKey) {
        this.labelKey = labelKey;
    }

    public final List<String> getOptions() {
        return this.options;
    }

    public final void setOptions(List<String> options) {
        this.options = options;
    }

    public final boolean getRequired() {
        return this.required;
    }

    public final void setRequired(boolean required) {
        this.required = required;
    }

    public final CartFormItem.Type getType() {
        return this.type;
    }

    public final void setType(CartFormItem.Type type) {
        Intrinsics.checkParameterIsNotNull(type, "<set-?>");
        this.type = type;
    }

    public final CartFormValidator getValidator() {
        return this.validator;
    }

    public final void setValidator(CartFormValidator validator) {
        Intrinsics.checkParameterIsNotNull(validator, "<set-?>");
        this.validator = validator;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.value = value;
    }

    /**
     * Kind of a form field; nothing in this class branches on the constant.
     */
    public enum Type {
        STRING,
        SELECTION,
        NUMBER_ONLY,
        HEADER,
        PHONE,
        EMAIL;
    }
}
