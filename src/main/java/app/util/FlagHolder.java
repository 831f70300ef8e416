/*
 * Holds one boolean, which starts false, in a shared static instance that getInstance returns.
 */
package app.util;

public class FlagHolder {
    public static FlagHolder instance = new FlagHolder();


    public static FlagHolder getInstance() {
        return instance;
    }
    public boolean flag;

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
