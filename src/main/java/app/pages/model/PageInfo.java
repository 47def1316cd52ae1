/*
 * Holds the descriptive data for one page as public string fields plus an enabled flag, with
 * accessors that read and write those fields directly. No accessor checks its input, so any value
 * given is kept as is, including null. The label can be given at construction. Every other field
 * starts null, and enabled starts false, until it is set through a setter or assigned directly.
 * toString joins the seven string fields into one text.
 */
package app.pages.model;

import app.support.text.codec.strings.StringCipher;
import app.support.text.codec.strings.StringDecoder;

public class  PageInfo  {

    public String label;
    public String author;
    public String category;
    public String path;
    public String body;
    public String title;
    public String summary;
    public boolean enabled;

    /**
     * Leaves every field at its default: the strings are null and enabled is false.
     */
    public PageInfo(){}

    public PageInfo(String label){
        this.label = label;
    }


    public void setBody(String body) {
        this.body = body;
    }

    public String getSummary(){
        return summary;
    }

    public String getLabel() {
        return label;
    }

    public String getBody() {
        return body;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public  void setLabel(String label){
        this.label = label;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAuthor() {
        return author;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle(){
        return title;
    }
    public void setAuthor(String author){
        this.author = author ;
    }

    public String getPath() {
        return path;
    }

    public String getCategory() {
        return category;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        // Decoded literal pieces are interleaved with the field values, and each value is followed
        // by a single quote before the closing brace. String concatenation turns a null field into
        // the text null instead of throwing.
        return StringDecoder.decode(new byte[]{}, 80) +
                label +
                '\'' +
                StringDecoder.decode(new byte[]{}, 133) + author + '\'' +
                StringDecoder.decode(new byte[]{}, 87) + category + '\'' +
                StringCipher.decode(new byte[]{}, 115) + path + '\'' +
                StringCipher.decode(new byte[]{}, 210) + body + '\'' +
                StringDecoder.decode(new byte[]{}, 186) + title + '\'' +
                StringCipher.decode(new byte[]{}, 137) + summary +'\'' +
                '}';
    }

}
