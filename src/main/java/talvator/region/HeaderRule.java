package talvator.region;

import java.util.Arrays;

/**
 * Matches an int sequence of exactly length values: the first four must equal the header fields
 * and the rest must equal tail.
 */
public final class HeaderRule extends MatchRule {
    private final int header0;
    private final int header1;
    private final int header2;
    private final int header3;
    private final int length;
    private final int[] tail;

    HeaderRule(String str, int i, int i2, int i3, int i4, int i5, int[] values, int i6) {
        super(str, i);
        this.header0 = i2;
        this.header1 = i3;
        this.header2 = i4;
        this.header3 = i5;
        this.tail = values;
        this.length = i6;
    }

    private final boolean matchesTail(int[] values) {
        // Compares the length minus 4 entries that follow the header, starting at index 4.
        int i = this.length - 4;
        for (int i2 = 0; i2 < i; i2++) {
            if (values[i2 + 4] != this.tail[i2]) {
                return false;
            }
        }
        return true;
    }

    public static HeaderRule fromArray(String str, int i, int[] values, int i2) {
        // Fewer than four values cannot fill the header.
        if (i2 < 4) {
            throw new IllegalArgumentException();
        }
        int i3 = values[0];
        int i4 = values[1];
        int i5 = values[2];
        int i6 = values[3];
        // The tail holds elements 4 up to length minus 1. It is null when length is exactly 4, and
        // the switch below never reads it then.
        int[] tailCopy = i2 - 4 > 0 ? Arrays.copyOfRange(values, 4, i2) : null;
        return new HeaderRule(str, i, i3, i4, i5, i6, tailCopy, i2);
    }

    @Override
    public boolean matchesOne(int i) {
        // This rule needs at least four values, so the one-, two- and three-value checks always
        // fail.
        return false;
    }

    @Override
    public boolean matchesThree(int i, int i2, int i3) {
        return false;
    }

    @Override
    public boolean matchesTwo(int i, int i2) {
        return false;
    }

    @Override
    public boolean matchesWithLength(int[] values, int i) {
        if (i != this.length || values[0] != this.header0 || values[1] != this.header1 || values[2] != this.header2 || values[3] != this.header3) {
            return false;
        }
        // Lengths 5 to 8 compare the tail without a loop. For example, length 6 checks values[4]
        // and values[5] against tail[0] and tail[1].
        switch (i) {
            case 4:
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                if (values[4] != this.tail[0]) {
                    return false;
                }
                if (i > 5 && values[5] != this.tail[1]) {
                    return false;
                }
                if (i > 6 && values[6] != this.tail[2]) {
                    return false;
                }
                if (i > 7 && values[7] != this.tail[3]) {
                    return false;
                }
                break;
            default:
                return matchesTail(values);
        }
        return true;
    }
}
