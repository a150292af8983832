/*
 * Checks a string against Android's built-in email address pattern, and the whole string must
 * match.
 */
package android.bebras.ir.bebras.helper;

import android.util.Patterns;

public final class EmailValidator {

    public static final EmailValidator INSTANCE = new EmailValidator();

    private EmailValidator() {
    }

    public final boolean isValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
