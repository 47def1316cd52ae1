/*
 * Immutable pair of a default and a maximum integer. Both are stored exactly as given, with no
 * check that the default stays within the maximum.
 */
package ad.sdk.common.core.util;

/**
 * A configured value with its upper bound (the banner width setting, in dp).
 */
public class HttpResponse {
    private final int defaultValue;
    private final int maxValue;

    public HttpResponse(int defaultValue, int maxValue) {
        this.defaultValue = defaultValue;
        this.maxValue = maxValue;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public int getMaxValue() {
        return maxValue;
    }
}
