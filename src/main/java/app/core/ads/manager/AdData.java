/*
 * One eagerly created instance stores the page and settings from onReady, a page count copied from
 * a PlayerConfig, and a list of SplashAdBase objects. onReady overwrites both page fields
 * together.
 */
package app.core.ads.manager;

import com.zj.txp.SplashAdBase;

import java.util.ArrayList;
import java.util.List;

import app.cache.sync2.PlayerConfig;
import app.core.ads.config.PageConfig;
import app.pages.model.PageInfo;

/** The channel base's shared state: the loaded page, the live channels and the amount of the last result. */
public class AdData {
    private static final AdData instance = new AdData();

    private PageInfo page;
    private PageConfig pageConfig;
    private int pageCount;
    private final List<SplashAdBase> live = new ArrayList<>();

    public static AdData getInstance() {
        return instance;
    }

    public void onReady(PageInfo info, PageConfig config) {
        page = info;
        pageConfig = config;
    }

    public void setPageCount(PlayerConfig config) {
        // The count is copied once, so later changes to that config are not seen here; a null
        // config throws NullPointerException.
        pageCount = config.getPageCount();
    }

    public int getPageCount() {
        return pageCount;
    }

    public void remove(SplashAdBase base) {
        // List.remove uses equals, drops only the first match, and does nothing when the object is
        // absent.
        live.remove(base);
    }
}
