/*
 * Holds two ad cache settings taken from a nested builder. The builder's six flags start with
 * caching off and every other flag on. Callers change flags with the chained setters, then call
 * build, which hands the builder to the constructor. The constructor copies the cache and offline
 * flags into final fields and only reads the other four through the static getters.
 */
package app.ads.sdk.wrapper;

public final class AdCache {

    public static final class Builder {
        public boolean cacheEnabled;
        public boolean offlineMode;
        public boolean verbose;
        public boolean strict;
        public boolean autoRefresh;
        public boolean sticky;

        /**
         * Only cacheEnabled can be set either way. autoRefresh and offlineMode can only be turned
         * off, and verbose, strict and sticky change only through their public fields.
         */
        public Builder() {
            this.cacheEnabled = false;
            this.offlineMode = true;
            this.verbose = true;
            this.strict = true;
            this.autoRefresh = true;
            this.sticky = true;
        }

        public AdCache build() {
            return new AdCache(this);
        }

        public Builder setCacheEnabled(boolean enabled) {
            this.cacheEnabled = enabled;
            return this;
        }

        public Builder withoutAutoRefresh() {
            this.autoRefresh = false;
            return this;
        }

        public Builder withoutOfflineMode() {
            this.offlineMode = false;
            return this;
        }

        /**
         * These static accessors take the builder as an argument instead of reading this, so a
         * null builder throws NullPointerException.
         */
        public static boolean isAutoRefresh(Builder builder) {
            return builder.autoRefresh;
        }

        public static boolean isCacheEnabled(Builder builder) {
            return builder.cacheEnabled;
        }

        public static boolean isOfflineMode(Builder builder) {
            return builder.offlineMode;
        }

        public static boolean isSticky(Builder builder) {
            return builder.sticky;
        }

        public static boolean isStrict(Builder builder) {
            return builder.strict;
        }

        public static boolean isVerbose(Builder builder) {
            return builder.verbose;
        }
    }

    public final boolean cacheEnabled;
    public final boolean offlineMode;

    /**
     * The primitive flags are copied once into final fields, so changing the builder after build
     * does not affect this instance.
     */
    public AdCache(Builder builder) {
        this.cacheEnabled = Builder.isCacheEnabled(builder);
        this.offlineMode = Builder.isOfflineMode(builder);
        // The remaining builder options are read but not kept.
        Builder.isVerbose(builder);
        Builder.isStrict(builder);
        Builder.isAutoRefresh(builder);
        Builder.isSticky(builder);
    }

    public boolean getCacheEnabled() {
        return this.cacheEnabled;
    }

    public boolean getOfflineMode() {
        return this.offlineMode;
    }
}
