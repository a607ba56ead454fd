/*
 * Holds one dimension resource id in a mutable static int.
 */
package app.resources;

public abstract class DimenIds {
    public static int dp_0 = 2132017442;
}
