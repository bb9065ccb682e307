package paging.stripe;

public abstract class ModuloUtils {

    // True when the floor modulo of number by mod is zero.
    public static final boolean isDivisible(int number, int mod) {
        int remainder = number % mod;
        // The sign correction gives a floor remainder. For number -3 and mod 4, -3 becomes 1, so
        // the result is false.
        return remainder + (mod & ((remainder ^ mod) & (-remainder | remainder)) >> 31) == 0;
    }

    public static final boolean isEndOfRow(int cellIndex, int columns) {
        // True for the last cell of each row. With 3 columns, that is cells 2, 5 and 8.
        int remainder = (cellIndex + 1) % columns;
        return remainder + (columns & ((remainder ^ columns) & (-remainder | remainder)) >> 31) == 0;
    }
}
