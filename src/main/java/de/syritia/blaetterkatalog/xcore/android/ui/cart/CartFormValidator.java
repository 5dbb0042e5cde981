/*
 * Single-method check for one form value: validate returns true when the value passes.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

/**
 * Checks the value typed into one cart form field.
 */
public interface CartFormValidator {
    boolean validate(String value);
}
