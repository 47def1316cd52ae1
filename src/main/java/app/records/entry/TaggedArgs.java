package app.records.entry;

/**
 * Model container.
 */
public class TaggedArgs {
    public int tag;
    public Object[] args;

    public TaggedArgs(int tag, Object... args) {
        this.tag = tag;
        this.args = args;
    }

    /**
     * Get parameters.
     *
     * @return parameters.
     */
    public Object[] getArgs() {
        return args;
    }

    /**
     * Get a tag.
     *
     * @return The tag.
     */
    public int getTag() {
        return tag;
    }
}
