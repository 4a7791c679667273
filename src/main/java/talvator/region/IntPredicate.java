/*
 * Declares a single int test and provides shared instances for odd, positive, greater than one and
 * equal to one. DEFAULT points at the same object as ODD.
 */
package talvator.region;

public interface IntPredicate {
    public static final IntPredicate ODD = new OddPredicate();
    public static final IntPredicate POSITIVE = new PositivePredicate();
    public static final IntPredicate GREATER_THAN_ONE = new GreaterThanOnePredicate();
    public static final IntPredicate EQUALS_ONE = new EqualsOnePredicate();
    public static final IntPredicate DEFAULT = IntPredicate.ODD;

    public static class EqualsOnePredicate implements IntPredicate {
        @Override
        public boolean test(int i) {
            return i == 1;
        }
    }

    public static class GreaterThanOnePredicate implements IntPredicate {
        @Override
        public boolean test(int i) {
            return i > 1;
        }
    }

    public static class OddPredicate implements IntPredicate {
        @Override
        public boolean test(int i) {
            // Java's remainder keeps the sign, so -3 % 2 is -1 and negative odd numbers test false
            // here.
            return i % 2 == 1;
        }
    }

    public static class PositivePredicate implements IntPredicate {
        @Override
        public boolean test(int i) {
            return i > 0;
        }
    }

    boolean test(int i);
}
