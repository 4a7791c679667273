package talvator.region;

/**
 * Cursor holding the index, key and value of a map entry.
 */
public final class CursorEntry {

	/**
	 * Index of the entry.
	 */
	public int index;

	public short key;

	public byte value;

	/**
	 * Example output: "[cursor, index: 2, key: 7, value: -1]".
	 */
	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("[cursor, index: ").append(index);
        strBuilder.append(", key: ").append(key);
        strBuilder.append(", value: ").append(value).append("]");
		return strBuilder.toString();
	}

}
