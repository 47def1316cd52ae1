package app.ads.sdk.wrapper;

public final class AdCache {

    public static final class Builder {
        public boolean cacheEnabled;
        public boolean offlineMode;
        public boolean verbose;
        public boolean strict;
        public boolean autoRefresh;
        public boolean sticky;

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

        public Builder setCacheEnabled(boolean z) {
            this.cacheEnabled = z;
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

        public static boolean isAutoRefresh(Builder d) {
            return d.autoRefresh;
        }

        public static boolean isCacheEnabled(Builder e) {
            return e.cacheEnabled;
        }

        public static boolean isOfflineMode(Builder d) {
            return d.offlineMode;
        }

        public static boolean isSticky(Builder e) {
            return e.sticky;
        }

        public static boolean isStrict(Builder d) {
            return d.strict;
        }

        public static boolean isVerbose(Builder e) {
            return e.verbose;
        }
    }

    public final boolean cacheEnabled;
    public final boolean offlineMode;

    public AdCache(Builder d) {
        this.cacheEnabled = Builder.isCacheEnabled(d);
        this.offlineMode = Builder.isOfflineMode(d);
        // The remaining builder options are read but not kept.
        Builder.isVerbose(d);
        Builder.isStrict(d);
        Builder.isAutoRefresh(d);
        Builder.isSticky(d);
    }

    public boolean getCacheEnabled() {
        return this.cacheEnabled;
    }

    public boolean getOfflineMode() {
        return this.offlineMode;
    }
}
