/*
 * Pseudo-random generator that keeps two 64-bit words of state. nextLong advances them with
 * xorshift steps, and nextInt and nextBounded derive narrower values from its output.
 */
package talvator.region;

public class XorShiftRandom
{
    private long state0;
    private long state1;

    public XorShiftRandom(long seed)
    {
        state0 = nonZeroSeed(LongHash.mix(seed));
        state1 = nonZeroSeed(LongHash.mix(seed + 0x1));
    }

    private static long nonZeroSeed(long seed)
    {
        // An all-zero xorshift state would only ever produce zero, so a zero mixed seed is
        // replaced with a fixed non-zero constant.
        return 0 != seed ? seed : 0xDEADBEEFBABEL;
    }

    public int nextInt()
    {
        return (int) nextLong();
    }

    public int nextBounded(int bound)
    {
        if (bound <= 0) throw new IllegalArgumentException();
        // The unsigned shift drops the sign bit, leaving r in 0..2^31-1.
        int r = nextInt() >>> 1;
        int m = bound - 1;
        // For example, bound 8 and r = 2^30 give (8 * 2^30) >> 31 = 4, which is r's top three
        // bits.
        if ((bound & m) == 0)  // i.e., bound is a power of 2
            r = (int) ((bound * (long) r) >> 31);
        else
        {
            // The sum u - r + m overflows to a negative value only when u lies in the last,
            // incomplete run of bound values, so a fresh value is drawn to keep every result
            // equally likely.
            for (int u = r;
                 u - (r = u % bound) + m < 0;
                 u = nextInt() >>> 1);
        }
        return r;
    }

    public long nextLong()
    {
        long s1 = state0;
        long s0 = state1;

        state0 = s0;
        s1 ^= s1 << 23; // a
        state1 = s1 ^ s0 ^ (s1 >>> 17) ^ (s0 >>> 26); // b, c
        // Returns the new state1 plus the old state1 (held in s0).
        return state1 + s0;
    }

    public XorShiftRandom()
    {
        this(SeedGenerator.nextSeed());
    }
}
