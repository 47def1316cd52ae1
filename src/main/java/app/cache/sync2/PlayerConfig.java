/*
 * A mutable bag of playback-related settings that can be built from a string-to-string map and
 * turned back into one. The map constructor matches each key against decoded names and parses the
 * value into a typed field; any key that matches none is kept in extras. toMap writes every typed
 * field under its own decoded key and then copies the extras over them. loadFrom fills volume and
 * ownerId from a SplashAdBase, and setErrorCode also replaces errorMessage for three known codes.
 */
package app.cache.sync2;

import com.zj.txp.SplashAdBase;

import app.common.util.text.decode.ByteArrayDecoder;
import app.common.util.text.decode.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class PlayerConfig {
    /**
     * These three codes are the only values for which setErrorCode replaces errorMessage; any
     * other code, including the default -4, leaves the message as it was.
     */
    private final static int EC_TIMEOUT = -1;
    private final static int EC_ERROR = -2;
    private final static int EC_SIZE = -3;

    public int volume = 0;
    public PlayerConfig() {
    }

    /**
     * Entries with a null key or value are skipped. Numeric fields use Float.parseFloat or
     * Integer.parseInt, so text such as "abc" throws NumberFormatException and construction stops.
     * HashMap iteration order is not fixed. If the map holds both an error code of -1 to -3 and an
     * error message, the message that survives depends on which entry is visited last.
     */
    public PlayerConfig(HashMap<String, String> data) {
        for (Map.Entry<String, String> entry : data.entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue();
            if (key == null || val == null)
                continue;
            // decoded keys are distinct, so at most one branch matches
            if (key.equals(StringDecoder.decode(new byte[]{}, 243))) {
                setTitle(val);
            } else if (key.equals(ByteArrayDecoder.decode(new byte[]{}, 45))) {
                setUrl(val);
            } else if (key.equals(ByteArrayDecoder.decode(new byte[]{}, 240))) {
                setDescription(val);
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 105))) {
                setSpeed(Float.parseFloat(val));
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 67))) {
                setPageCount(Integer.parseInt(val));
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 51))) {
                setRetryCount(Integer.parseInt(val));
            } else if (key.equals(ByteArrayDecoder.decode(new byte[]{}, 74))) {
                setSortOrder(Integer.parseInt(val));
            } else if (key.equals(ByteArrayDecoder.decode(new byte[]{}, 239))) {
                setErrorCode(Integer.parseInt(val));
            } else if (key.equals(ByteArrayDecoder.decode(new byte[]{}, 191))) {
                setPath(val);
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 53))) {
                setErrorMessage(val);
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 21))) {
                setPageIndex(Integer.parseInt(val));
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 207))) {
                setVolume(Integer.parseInt(val));
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 12))) {
                setNote(val);
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 194))) {
                setSubtitle(val);
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 213))) {
                setScale(Float.parseFloat(val));
            } else {
                // An empty-string key also lands here, but toMap drops empty keys, so such an
                // entry is not written back out.
                putExtra(key, val);
            }
        }
    }

    /**
     * The fixed keys are filled in an anonymous HashMap subclass that captures config.
     * String.valueOf turns a null url or errorMessage into the text "null", while title,
     * description, path, note and subtitle are stored as-is and may be null. Extras are copied
     * afterwards, so an extra whose key equals a fixed key replaces that field's value.
     */
    public static HashMap<String, String> toMap(final PlayerConfig config) {
        HashMap<String, String> data = new HashMap<String, String>() {
            {
                put(ByteArrayDecoder.decode(new byte[]{}, 91), config.getTitle());
                put(StringDecoder.decode(new byte[]{}, 21), String.valueOf(config.getUrl()));
                put(ByteArrayDecoder.decode(new byte[]{}, 29), config.getDescription());
                put(StringDecoder.decode(new byte[]{}, 64), String.valueOf(config.getSpeed()));
                put(ByteArrayDecoder.decode(new byte[]{}, 237), String.valueOf(config.getPageCount()));
                put(ByteArrayDecoder.decode(new byte[]{}, 64), String.valueOf(config.getRetryCount()));
                put(StringDecoder.decode(new byte[]{}, 219), String.valueOf(config.getSortOrder()));
                put(StringDecoder.decode(new byte[]{}, 224), String.valueOf(config.getErrorCode()));
                put(StringDecoder.decode(new byte[]{}, 59), config.getPath());
                put(ByteArrayDecoder.decode(new byte[]{}, 76), String.valueOf(config.getErrorMessage()));
                put(StringDecoder.decode(new byte[]{}, 203), String.valueOf(config.getOwnerId()));
                put(StringDecoder.decode(new byte[]{}, 169), String.valueOf(config.getPageIndex()));
                put(ByteArrayDecoder.decode(new byte[]{}, 163), String.valueOf(config.getVolume()));
                put(StringDecoder.decode(new byte[]{}, 207), config.getNote());
                put(StringDecoder.decode(new byte[]{}, 162), config.getSubtitle());
                put(ByteArrayDecoder.decode(new byte[]{}, 202), String.valueOf(config.getScale()));
            }
        };
        for (Map.Entry<String, String> entry : config.getExtras().entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue();
            // Extras with a null or empty key, or a null value, are left out of the result.
            if (key == null || key.equals(""))
                continue;
            if (val == null)
                continue;
            data.put(key, val);
        }
        return data;
    }

    public float scale = 0;
    public float getScale() { return scale; }
    public void setScale(float scale) { this.scale = scale; }

    /**
     * Defaults differ by field: sortOrder and speed start at 1, ownerId and pageIndex at -1, and
     * errorCode at -4.
     */
    public int sortOrder = 1;
    public int getSortOrder() { return sortOrder; }
    public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }

    public int retryCount = 0;
    public int getRetryCount() { return retryCount; }
    public void setRetryCount(int retryCount) { this.retryCount = retryCount; }

    /**
     * There is no setter, and the map constructor never reads this key, so only loadFrom changes
     * it; toMap still writes it out.
     */
    public int ownerId = -1;
    public int getOwnerId() { return ownerId; }

    public int pageIndex = -1;
    public int getPageIndex() { return pageIndex; }
    public void setPageIndex(int index) { this.pageIndex = index; }

    public int pageCount = 0;
    public int getPageCount() { return pageCount; }
    public void setPageCount(int count) { this.pageCount = count; }

    public String title = "";
    public String getTitle() { return title; }
    public void setTitle(String value) { this.title = value; }

    public String url = "";
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }


    public String note = "";
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }

    public String subtitle = "";
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }

    public float speed = 1;
    public float getSpeed() { return speed;  }
    public void setSpeed(float speed) { this.speed = speed; }

    /**
     * Stores the splash object's timeout value in the volume field and its platform id in ownerId.
     * A null argument throws NullPointerException.
     */
    public void loadFrom(SplashAdBase splash) {
        this.volume = splash.getTimeoutMillis();
        this.ownerId = splash.getPlatformId();
    }

    public int getVolume() { return volume; }
    public void setVolume(int value) { this.volume = value; }

    public int errorCode = -4;
    public int getErrorCode() {  return errorCode; }
    /**
     * The code is stored first and then checked. For example, setErrorCode(-2) sets errorMessage
     * to the decoded EC_ERROR text, while setErrorCode(5) changes only the code.
     */
    public void setErrorCode(int ec) {
        this.errorCode = ec;
        switch (this.errorCode) {
            case EC_TIMEOUT:
                this.errorMessage = ByteArrayDecoder.decode(new byte[]{}, 142);
                break;
            case EC_ERROR:
                this.errorMessage = StringDecoder.decode(new byte[]{}, 55);
                break;
            case EC_SIZE:
                this.errorMessage = StringDecoder.decode(new byte[]{}, 141);
                break;
        }
    }

    /**
     * orderId and productCode are neither read by the map constructor nor written by toMap.
     * productCode alone starts as null rather than an empty string.
     */
    public String orderId = "";
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }

    public String productCode = null;
    public String getProductCode() { return productCode; }
    public void setProductCode(String productCode) { this.productCode = productCode; }

    public String path = "";
    public String getPath() { return path; }
    /**
     * path, errorMessage and description turn null into an empty string. The other string setters
     * store null as given.
     */
    public void setPath(String path) { this.path = path == null ? "" : path; }

    public String errorMessage = "";
    public String getErrorMessage() { return errorMessage; }
    public void setErrorMessage(String message) { this.errorMessage = message == null ? "" : message; }

    public String description = "";
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description == null ? "" : description; }

    public HashMap<String, String> extras = new HashMap<>();
    /**
     * Returns the live map rather than a copy, so changes made through the result alter this
     * object and what toMap emits.
     */
    public HashMap<String, String> getExtras() { return extras; }
    public void putExtra(String key, String value) { extras.put(key, value); }
}
