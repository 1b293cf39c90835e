/*
 * Declares a readable and writable integer value together with a separate count.
 */
package app.ring;

public interface IntState {
    int getValue();

    void setValue(int value);

    int getCount();
}
