package pool;

/**
 * Holds only static helpers.
 */
public abstract class Bits {


    // Returns the low nibble (4 bits) of the integer.
    public static int lowNibble(int n) {
        // Masking with 0xF keeps only bits 0 to 3, so the result is always 0 to 15, even for
        // negative n; for example 0x2B gives 0xB, which is 11.
        return n & 0xF;
    }

}
