/*
 * Mutable holder pairing a String and a long, exposed both as public fields and through
 * getter/setter pairs.
 */
package app.records.entry;

public class AdData {
    public long keyTwo;
    public String keyOne;
    public long getKeyTwo() {
        return keyTwo;
    }
    public void setKeyTwo(long keyTwo) {
        this.keyTwo = keyTwo;
    }
    public String getKeyOne() {
        return keyOne;
    }
    public void setKeyOne(String keyOne) {
        this.keyOne = keyOne;
    }
}
