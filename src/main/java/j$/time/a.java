package j$.time;

/** Exact long arithmetic for the time classes: overflow throws ArithmeticException. */
public final class a {
    private a() {
    }

    /** addExact */
    public static long b(long x, long y) {
        return Math.addExact(x, y);
    }

    /** floorMod */
    public static long c(long x, long y) {
        return Math.floorMod(x, y);
    }

    /** multiplyExact */
    public static long d(long x, long y) {
        return Math.multiplyExact(x, y);
    }

    /** floorDiv */
    public static long e(long x, long y) {
        return Math.floorDiv(x, y);
    }
}
