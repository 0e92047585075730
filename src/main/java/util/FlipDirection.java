/*
 * Chooses the axis ImageFlipUtils mirrors across.
 */
package util;

public enum FlipDirection {
    VERTICAL,
    HORIZONTAL
}
