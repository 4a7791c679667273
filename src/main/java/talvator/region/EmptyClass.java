/*
 * Declares a final class with no members that nothing can extend.
 */
package talvator.region;

public final class EmptyClass {}
