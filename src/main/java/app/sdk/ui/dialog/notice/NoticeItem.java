/*
 * Mutable bean describing one notice. Whoever parses the notice list fills it through setters, and
 * the notice dialogs read it back. Every field is null or 0 until it is set.
 */
package app.sdk.ui.dialog.notice;

/** One remote notice: its text, order, display rule (type), how often it may show, and its button. */
public class NoticeItem {
    private String message;
    private String title;
    /**
     * url has a setter but no getter in this class.
     */
    private String url;
    private int order;
    private int type;
    /**
     * Stays 0 until setMaxShows is called.
     */
    private int maxShows;
    private int id;
    private int buttonType;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The number of times a type-1003 notice may show. */
    public void setMaxShows(int maxShows) {
        this.maxShows = maxShows;
    }

    public int getMaxShows() {
        return maxShows;
    }

    /**
     * The int id is returned as decimal text, so an unset id reads as "0".
     */
    public String getId() {
        return String.valueOf(id);
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getButtonType() {
        return buttonType;
    }

    /** 1: the button closes the app, 2: it moves on to the next notice. */
    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }
}
