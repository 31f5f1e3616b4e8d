/*
 * Wraps one public mutable int, readable directly or through getValue.
 */
package app.data;

public class Counter {
    public int value;

    public Counter(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
