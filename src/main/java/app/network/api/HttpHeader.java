/*
 * Holds the immutable name and value of one request header; HttpClient adds these to requests and
 * keeps its auth token as one.
 */
package app.network.api;

public final class HttpHeader {
    private final String key;
    private final String value;

    public HttpHeader(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
