package paging.stripe;

/*
 * Packs two 16-bit values into one int: the first into the high half, the second into the low half.
 */

public abstract class IntPacking {

    //LOW WORD
    public static final int lowHalf(int n) {
        return n & 0xffff;
    }
    //HIGH WORD
    public static final int highHalf(int n) {
        // An unsigned shift keeps the high half from sign-extending: 0xFFFF0001 gives 0xFFFF.
        return n >>> Short.SIZE;
    }
    //PACKING BOTH WORDS as "int" value
    public static final int pack(int high, int low) {
        // low must fit in 0..65535, or its extra bits merge into the high half.
        return high << Short.SIZE | low;
    }
}
