/*
 * Declares an empty abstract class, which cannot be instantiated itself.
 */
package com.lannera.notepaddiary.Activity;

public abstract class PlaceholderBaseEight {
}
