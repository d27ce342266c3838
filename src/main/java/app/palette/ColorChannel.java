/*
 * Lists the channels a gradient view can edit; a view picks one by ordinal from a layout
 * attribute.
 */
package app.palette;

public enum ColorChannel {
    HUE, SAT, VAL, RED, GREEN, BLUE
}
