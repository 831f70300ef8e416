/*
 * A mutable holder for two strings, reachable both as public fields and through getters and
 * setters; both start as null.
 */
package app.feature.messaging.atlas;

public class StringPair {

    public String firstValue;
    public String secondValue;


    public String getSecondValue() {
        return secondValue;
    }


    public String getFirstValue() {
        return firstValue;
    }


    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }


    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

}
