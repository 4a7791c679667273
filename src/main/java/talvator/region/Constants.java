/*
 * Final class with no members, so it holds nothing.
 */
package talvator.region;

public final class Constants {
}
