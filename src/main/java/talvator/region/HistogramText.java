package talvator.region;

/**
 * produce a text histogram of character buffers.
 * each output slot shows the share of non-zero chars it covers.
 */
class HistogramText {

    /**
     * Slot s ends just before index s*len/size, computed in long. For len 10 and size 4 the ends
     * are 1, 4, 6, 9. A slot with ct chars, bitct of them non-zero, gives
     * lut[min(10, bitct*11/ct)]: 1 of 2 gives '5', all gives 'X'.
     */
    static String histogram(final char[] codes, final int len, final int size) {
        final StringBuilder result = new StringBuilder();
        final char[] lut = ".123456789X".toCharArray();
        int cPrev = -1;
        long cNext;
        for (int slot = 1; slot <= size; ++slot) {
            cNext = (((long) slot * (long) len)) / ((long) size) - 1;
            int i0 = cPrev + 1;
            // slot covers no new chars
            if (i0 > cNext) {
                continue;
            }
            int ct = 0;
            int bitct = 0;
            while (i0 <= cNext) {
                if (0 != codes[i0]) {
                    ++bitct;
                }
                ++ct;
                ++i0;
            }
            i0 = (bitct * lut.length) / ct;
            i0 = Math.min(lut.length - 1, i0);
            result.append(lut[i0]);
            cPrev = (int) cNext;
        }
        // Skipped slots append nothing, so padding keeps the length at 'size'.
        while (result.length() < size) {
            result.append(' ');
        }
        return result.toString();
    }
}
