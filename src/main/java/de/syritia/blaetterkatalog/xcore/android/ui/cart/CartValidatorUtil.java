/*
 * Holds the cart form's field checks as static nested CartFormValidator classes. Each one trims
 * the value before testing it, so spaces around an input never cause a rejection. The value must
 * not be null, because trim is called on it.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.util.Patterns;

/**
 * The validators of the cart form fields. Whether a field may be left empty is decided by the
 * form item's required flag, so an empty value passes every validator.
 */
public final class CartValidatorUtil {

    /**
     * No instances; the validators are created through their nested classes.
     */
    private CartValidatorUtil() {
    }

    /** Accepts any value. */
    public static class CartFormValidatorEmpty implements CartFormValidator {
        @Override
        public boolean validate(String value) {
            return true;
        }
    }

    /** Accepts digits only. */
    public static class CartFormValidatorNumber implements CartFormValidator {
        @Override
        public boolean validate(String value) {
            // The star also matches nothing, so "" passes; " 042 " passes after trimming, while "4
            // 2" fails on the inner space.
            return value.trim().matches("[0-9]*");
        }
    }

    /** Accepts an e-mail address. */
    public static class CartFormValidatorEmail implements CartFormValidator {
        @Override
        public boolean validate(String value) {
            // The trimmed value must match the Android platform's address pattern as a whole, not
            // just contain an address.
            return value.trim().isEmpty() || Patterns.EMAIL_ADDRESS.matcher(value.trim()).matches();
        }
    }

    /** Accepts a phone number: digits, spaces, "+", "-", "/" and parentheses. */
    public static class CartFormValidatorPhone implements CartFormValidator {
        @Override
        public boolean validate(String value) {
            // "+49 (30) 12-34" passes; any letter or dot makes it fail.
            return value.trim().matches("[0-9+\\-/() ]*");
        }
    }
}
