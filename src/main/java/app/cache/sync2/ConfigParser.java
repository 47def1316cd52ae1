/*
 * Keeps page slots in two parallel lists: kinds.get(i) is a {kind, level} pair describing
 * pages.get(i), and both lookups walk the two lists by the same index.
 */
package app.cache.sync2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.pages.model.PageInfo;

/** The page slots fetched for a token: looked up by kind and level. */
public class ConfigParser {
    private final List<PageInfo> pages = new ArrayList<>();
    private final List<int[]> kinds = new ArrayList<>();
    private String source;
    private int platformId;

    /**
     * Records the token as the source that getSource returns.
     */
    public void fetch(Context context, String token) {
        source = token;
    }

    public int getPlatformId() {
        return platformId;
    }

    public String getSource() {
        return source;
    }

    /**
     * The first match in list order wins; with no match the result is null.
     */
    public PageInfo findByKindAndLevel(int kind, int level) {
        for (int i = 0; i < pages.size(); i++) {
            if (kinds.get(i)[0] == kind && kinds.get(i)[1] == level) {
                return pages.get(i);
            }
        }
        return null;
    }

    public List<PageInfo> findAllByKind(int kind) {
        List<PageInfo> found = new ArrayList<>();
        for (int i = 0; i < pages.size(); i++) {
            if (kinds.get(i)[0] == kind) {
                found.add(pages.get(i));
            }
        }
        // An empty result comes back as null rather than an empty list, so callers must null-check
        // before iterating.
        return found.isEmpty() ? null : found;
    }
}
