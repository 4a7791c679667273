package talvator.region;

/**
 * A char collection with a contains lookup.
 */
public interface CharSet extends CharCollection {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean contains(char c);

}
