/*
 * Matches a word sequence of one exact length against a stored pattern. The first four words are
 * held in fields and any further words in a tail array. fromArray builds the rule from an array,
 * and matchesWithLength checks the length and header first, then the tail. The one-, two- and
 * three-word checks always return false.
 */
package talvator.region;

import java.util.Arrays;

public final class HeaderRule extends MatchRule {
    private final int header0;
    private final int header1;
    private final int header2;
    private final int header3;
    private final int length;
    private final int[] tail;

    HeaderRule(String name, int hash, int header0, int header1, int header2, int header3, int[] tail, int length) {
        super(name, hash);
        this.header0 = header0;
        this.header1 = header1;
        this.header2 = header2;
        this.header3 = header3;
        this.tail = tail;
        this.length = length;
    }

    /**
     * Compares values[4..length-1] with tail[0..length-5], so values must hold at least length
     * entries.
     */
    private final boolean matchesTail(int[] values) {
        int tailLength = this.length - 4;
        for (int i = 0; i < tailLength; i++) {
            if (values[i + 4] != this.tail[i]) {
                return false;
            }
        }
        return true;
    }

    public static HeaderRule fromArray(String name, int hash, int[] values, int length) {
        if (length < 4) {
            throw new IllegalArgumentException();
        }
        // The tail is a copy of values[4..length), so later changes to the caller's array do not
        // affect the rule. With length exactly 4 the tail stays null and is never read.
        int[] tailCopy = length - 4 > 0 ? Arrays.copyOfRange(values, 4, length) : null;
        return new HeaderRule(name, hash, values[0], values[1], values[2], values[3], tailCopy, length);
    }

    @Override
    public boolean matchesOne(int word) {
        return false;
    }

    @Override
    public boolean matchesThree(int word1, int word2, int word3) {
        return false;
    }

    @Override
    public boolean matchesTwo(int word1, int word2) {
        return false;
    }

    @Override
    public boolean matchesWithLength(int[] values, int length) {
        if (length != this.length || values[0] != this.header0 || values[1] != this.header1 || values[2] != this.header2 || values[3] != this.header3) {
            return false;
        }
        // Tails of one to four words are compared without a loop. Example: length 6 compares
        // values[4] with tail[0] and values[5] with tail[1]. Longer sequences go to matchesTail.
        switch (length) {
            case 4:
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                if (values[4] != this.tail[0]) {
                    return false;
                }
                if (length > 5 && values[5] != this.tail[1]) {
                    return false;
                }
                if (length > 6 && values[6] != this.tail[2]) {
                    return false;
                }
                if (length > 7 && values[7] != this.tail[3]) {
                    return false;
                }
                break;
            default:
                return matchesTail(values);
        }
        return true;
    }
}
