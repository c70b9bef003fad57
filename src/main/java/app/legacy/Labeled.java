/*
 * Deprecated contract exposing a text label and an integer index.
 */
package app.legacy;

@Deprecated
public interface Labeled {
    String getLabel();
    int getIndex();
}
