/*
 * Carries the parameters of a page lookup: a limit, a URL, an enabled flag, a query and a sort
 * value. Callers chain the Builder's with methods, each of which returns the same Builder, and
 * then call build. build hands the Builder to the constructor, which copies each value through the
 * Builder's static accessors. After construction, only query and sort have setters, though every
 * field stays public.
 */
package app.pages.model;

import app.support.text.codec.strings.StringCipher;
import app.support.text.codec.strings.StringDecoder;

public class PageRequest {

    /**
     * -1 is the value when no limit is given, and the constructor overwrites it with the Builder's
     * limit, which also defaults to -1.
     */
    public int limit = -1;
    public String url;
    public boolean enabled = false;
    public String query;
    public String  sort;

    /**
     * Copies the Builder's values only once, so later changes to the Builder do not reach this
     * request. A null builder makes the first accessor throw NullPointerException.
     */
    public PageRequest(Builder builder){

        this.limit = Builder.getLimit(builder);
        this.url = Builder.getUrl(builder);
        this.enabled = Builder.isEnabled(builder);
        this.query = Builder.getQuery(builder);
        this.sort = Builder.getSort(builder);

    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSort() {
        return sort;
    }

    public int getLimit() {
        return limit;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public String toString() {
        return  StringCipher.decode(new byte[]{}, 233) + limit +
                StringDecoder.decode(new byte[]{}, 249) + url + '\'' +
                StringCipher.decode(new byte[]{}, 108) + enabled +
                StringCipher.decode(new byte[]{}, 196) + query + '\'' +
                StringDecoder.decode(new byte[]{}, 213) + sort + '\'' +
                '}';
    }

    public static class Builder  {

        public String url;
        public String query;
        public String sort;
        public int limit = -1;
        public boolean enabled = false;

        /**
         * These static accessors read a given Builder's fields for the constructor. sort reaches
         * the request as whatever was assigned to the Builder's public field, which is null by
         * default.
         */
        public static String  getSort(Builder builder){
            return builder.sort;
        }

        public static String getUrl(Builder builder){
            return builder.url;
        }

        public static boolean isEnabled(Builder builder){
            return builder.enabled;
        }

        public static int getLimit(Builder builder){
            return builder.limit;
        }

        public static String getQuery(Builder builder){
            return builder.query;
        }

        public Builder withQuery(String val){
            query = val;
            return this;
        }

        public Builder withLimit(int limit){
            this.limit = limit;
            return this;
        }

        public Builder withUrl(String url){
            this.url = url;
            return this;
        }

        /**
         * Each call creates a new PageRequest from the Builder's current state, so one Builder can
         * yield several requests.
         */
        public PageRequest build(){
            return new PageRequest(this);
        }

        public Builder withEnabled(boolean enabled){
            this.enabled = enabled;
            return this;
        }

    }

}
