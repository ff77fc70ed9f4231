/*
 * Holds one int constant, which javac copies into each class that reads it.
 */
package app.payment.ui;

public final class StyleResourceIds {
    public static final int styleResId = 2131886082;
}
