package app.common.core;

/**
 * Turns the Persian (U+06F0..U+06F9) and Arabic-Indic (U+0660..U+0669) digits that a Persian
 * keyboard types into ASCII digits; every other character stays as it is.
 */
public final class TextNormalizer {

    public static final TextNormalizer INSTANCE = new TextNormalizer();

    private TextNormalizer() {
    }

    /**
     * Output length equals input length, because each char maps to exactly one char. A null text
     * throws NullPointerException.
     */
    public final String normalize(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '\u06F0' && c <= '\u06F9') {
                // Both ranges run 0 to 9 without gaps, so the offset from the first digit is the
                // value. For example, U+06F5 becomes '5'.
                c = (char) ('0' + (c - '\u06F0'));
            } else if (c >= '\u0660' && c <= '\u0669') {
                c = (char) ('0' + (c - '\u0660'));
            }
            builder.append(c);
        }
        return builder.toString();
    }
}
