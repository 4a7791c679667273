package talvator.region;

import java.util.Arrays;
import java.util.Iterator;

import com.carrotsearch.hppc.BufferAllocationException;
import com.google.common.collect.AbstractIterator;

/**
 * Elements run from head up to tail, wrapping at the array end; head == tail means empty, so one
 * slot stays free and at most length - 1 fit. Indices returned are array slots, not offsets from
 * head.
 */
public class CharRingBuffer extends AbstractCharCollection implements CharDeque, CharQueue, Cloneable {
    /**
     * Public fields: outside writers must keep head and tail inside elements and the free slot
     * intact.
     */
    public int head;

    public int tail;

    public char[] elements = CharArrays.EMPTY;

    protected final GrowthPolicy growthPolicy;

    public static CharRingBuffer of(char... chars) {
        CharRingBuffer charRingBuffer = new CharRingBuffer(chars.length);
        charRingBuffer.addLastChars(chars);
        return charRingBuffer;
    }

    // Steps one slot back, wrapping to the end of the buffer
    protected static int decrementIndex(int index, int length) {
        return (index >= 1) ? (index - 1) : (length - 1);
    }

    // Steps one slot forward, wrapping to the start of the buffer
    protected static int incrementIndex(int index, int length) {
        return (++index == length) ? 0 : index;
    }

    public CharRingBuffer() {
        this(4);
    }

    public CharRingBuffer(int capacity) {
        this(capacity, new DefaultGrowthPolicy());
    }

    public CharRingBuffer(int capacity, GrowthPolicy growthPolicy) {
        this.growthPolicy = growthPolicy;
        ensureCapacity(capacity);
    }

    public CharRingBuffer(CharCollection collection) {
        this(collection.size());
        addLastAll(collection);
    }

    /**
     * Tests from the last element toward head and stops at the first rejected one or after head.
     */
    private void scanBackwardWhile(CharPredicate predicate, int from, int to) {
        if (from == to)
            return;
        char[] buffer = this.elements;
        do {
            to = decrementIndex(to, buffer.length);
        } while (predicate.test(buffer[to]) && to != from);
    }

    private void visitBackward(CharVisitor visitor, int from, int to) {
        if (from == to)
            return;
        char[] buffer = this.elements;
        do {
            to = decrementIndex(to, buffer.length);
            visitor.visit(buffer[to]);
        } while (to != from);
    }

    private void visitForward(CharVisitor visitor, int from, int to) {
        char[] buffer = this.elements;
        while (from != to) {
            visitor.visit(buffer[from]);
            from = incrementIndex(from, buffer.length);
        }
    }

    /**
     * Ensures room for count more plus the free slot: with length 4 and size 3, adding 1 fails 3 +
     * 1 < 4 and grows.
     */
    protected void grow(int count) {
        int i = this.elements.length;
        int j = size();
        if (j + count < i)
            return;
        int k = this.growthPolicy.nextCapacity(i, j + 1, count);
        try {
            char[] buffer = new char[k];
            // A fresh buffer has nothing to copy; otherwise contents are unrolled so head becomes
            // 0 and tail becomes size.
            if (i > 0) {
                copyTo(buffer);
                this.tail = j;
                this.head = 0;
            }
            this.elements = buffer;
        } catch (OutOfMemoryError outOfMemoryError) {
            throw new BufferAllocationException("Not enough memory to allocate new buffers: %,d -> %,d", outOfMemoryError,
                    new Object[]{Integer.valueOf(i), Integer.valueOf(k)});
        }
    }

    @Override
    public int removeLastOccurrence(char value) {
        int i = lastIndexOf(value);
        if (i >= 0)
            removeAt(i);
        return i;
    }

    protected boolean contentEquals(CharRingBuffer other) {
        int i = size();
        if (other.size() != i)
            return false;
        Iterator<CharEntry> iterator1 = iterator();
        Iterator<CharEntry> iterator2 = other.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            if (((CharEntry) iterator2.next()).value != ((CharEntry) iterator1.next()).value)
                return false;
        }
        return (!iterator1.hasNext() && !iterator2.hasNext());
    }

    @Override
    public <T extends CharPredicate> T scanBackward(T predicate) {
        scanBackwardWhile(predicate, this.head, this.tail);
        return predicate;
    }

    public int lastIndexOf(char value) {
        char[] buffer = this.elements;
        int i = buffer.length;
        // j is the slot just before head; reaching it means every element was tested, so an empty
        // buffer returns -1 at once.
        int j = decrementIndex(this.head, i);
        int k = this.tail;
        do {
            k = decrementIndex(k, i);
            if (k == j)
                return -1;
        } while (buffer[k] != value);
        return k;
    }

    // Closes the gap by shifting whichever side of the ring is shorter
    public void removeAt(int index) {
        char[] buffer = this.elements;
        int i = buffer.length;
        int j = i - 1;
        int k = this.head;
        int m = this.tail;
        int n = Math.abs(index - k) % i, i1 = Math.abs(m - index) % i;
        if (n < i1) {
            if (index >= k) {
                System.arraycopy(buffer, k, buffer, k + 1, n);
            } else {
                // Index lies in the wrapped part: shift the front right, carry the last slot into
                // slot 0, then shift from head to the end.
                System.arraycopy(buffer, 0, buffer, 1, index);
                buffer[0] = buffer[j];
                System.arraycopy(buffer, k, buffer, k + 1, j - k);
            }
            buffer[k] = Character.MIN_VALUE;
            this.head = incrementIndex(k, i);
        } else {
            if (index < m) {
                System.arraycopy(buffer, index + 1, buffer, index, i1);
            } else {
                // Index lies before the wrap: shift up to the end left, carry slot 0 into the last
                // slot, then shift the front down.
                System.arraycopy(buffer, index + 1, buffer, index, j - index);
                buffer[j] = buffer[0];
                System.arraycopy(buffer, 1, buffer, 0, m);
            }
            buffer[m] = Character.MIN_VALUE;
            this.tail = decrementIndex(m, i);
        }
    }

    /**
     * target must hold at least size() chars; an empty buffer copies nothing, a wrapped one copies
     * head to end, then 0 to tail.
     */
    public char[] copyTo(char[] target) {
        int i = this.head;
        int j = this.tail;
        if (i < j) {
            System.arraycopy(this.elements, i, target, 0, size());
        } else if (i > j) {
            char[] buffer = this.elements;
            int k = buffer.length - i;
            System.arraycopy(buffer, i, target, 0, k);
            System.arraycopy(this.elements, 0, target, k, this.tail);
        }
        return target;
    }

    @Override
    public void addFirst(char value) {
        // The new head may not land on tail, or the free slot is lost; after growing head is 0, so
        // the slot is recomputed.
        int i = decrementIndex(this.head, this.elements.length);
        if (i == this.tail) {
            grow(1);
            i = decrementIndex(this.head, this.elements.length);
        }
        char[] buffer = this.elements;
        this.head = i;
        buffer[i] = value;
    }

    @Override
    public <T extends CharPredicate> T scanForward(T predicate) {
        int i = this.head;
        int j = this.tail;
        char[] buffer = this.elements;
        // Stops at the first element the predicate rejects, or at tail; the predicate is returned
        // so its state can be read.
        while (i != j && predicate.test(buffer[i]))
            i = incrementIndex(i, buffer.length);
        return predicate;
    }

    @Override
    public <T extends CharVisitor> T forEachBackward(T visitor) {
        visitBackward(visitor, this.head, this.tail);
        return visitor;
    }

    @Override
    public int removeAllOccurrences(char value) {
        int i = 0;
        int j = this.tail;
        int k = this.elements.length;
        int m = this.head;
        int n;
        // n is the write slot: kept chars slide down over removed ones in order, and tail ends
        // just after the last kept char.
        for (n = m; m != j; m = incrementIndex(m, k)) {
            char c = this.elements[m];
            if (c == value) {
                this.elements[m] = Character.MIN_VALUE;
                i++;
                continue;
            }
            if (n != m) {
                this.elements[n] = c;
                this.elements[m] = Character.MIN_VALUE;
            }
            n = incrementIndex(n, k);
        }
        this.tail = n;
        return i;
    }

    @Override
    public int removeIf(CharPredicate predicate) {
        char[] buffer = this.elements;
        int i = this.tail;
        int j = buffer.length;
        int k = this.head;
        int m = k;
        int n = 0;
        while (m != i) {
            // If the predicate throws, elements removed so far stay removed, while the failing one
            // and all later ones are kept.
            try {
                if (predicate.test(buffer[m])) {
                    buffer[m] = Character.MIN_VALUE;
                    n++;
                } else {
                    if (k != m) {
                        buffer[k] = buffer[m];
                        buffer[m] = Character.MIN_VALUE;
                    }
                    k = incrementIndex(k, j);
                }
                m = incrementIndex(m, j);
            } catch (Throwable throwable) {
                // Keep the remaining elements contiguous before rethrowing
                while (m != i) {
                    if (k != m) {
                        buffer[k] = buffer[m];
                        buffer[m] = Character.MIN_VALUE;
                    }
                    k = incrementIndex(k, j);
                    m = incrementIndex(m, j);
                }
                this.tail = k;
                throw throwable;
            }
        }
        while (m != i) {
            if (k != m) {
                buffer[k] = buffer[m];
                buffer[m] = Character.MIN_VALUE;
            }
            k = incrementIndex(k, j);
            m = incrementIndex(m, j);
        }
        this.tail = k;
        return n;
    }

    @Override
    public void clear() {
        int i = this.head;
        int j = this.tail;
        if (i < j) {
            Arrays.fill(this.elements, i, j, Character.MIN_VALUE);
        } else {
            Arrays.fill(this.elements, 0, j, Character.MIN_VALUE);
            Arrays.fill(this.elements, this.head, this.elements.length, Character.MIN_VALUE);
        }
        this.tail = 0;
        this.head = 0;
    }

    @Override
    public boolean contains(char value) {
        int i = this.head;
        int j = this.tail;
        char[] buffer = this.elements;
        while (i != j) {
            if (buffer[i] == value)
                return true;
            i = incrementIndex(i, buffer.length);
        }
        return false;
    }

    @Override
    public Iterator<CharEntry> descendingIterator() {
        return new DescendingIterator();
    }

    @Override
    public void ensureCapacity(int count) {
        int i = size();
        grow(count - i);
    }

    @Override
    public boolean equals(Object other) {
        // Exact class match: a subclass instance never equals a plain CharRingBuffer, even with
        // equal contents.
        return (other != null && getClass() == other.getClass() && contentEquals(getClass().cast(other)));
    }

    @Override
    public char getFirst() {
        // No emptiness check; callers must ensure an element is present.
        return this.elements[this.head];
    }

    @Override
    public char getLast() {
        char[] buffer = this.elements;
        return buffer[decrementIndex(this.tail, buffer.length)];
    }

    @Override
    public int hashCode() {
        int hash = 1;
        int multiplier = 31;
        int i = this.tail;
        char[] buffer = this.elements;
        int j;
        // Order-dependent: the same chars in another order usually hash differently.
        for (j = this.head; j != i; j = incrementIndex(j, buffer.length))
            hash = hash * multiplier + HashUtils.hash(this.elements[j]);
        return hash;
    }

    @Override
    public boolean isEmpty() {
        return (size() == 0);
    }

    @Override
    public Iterator<CharEntry> iterator() {
        return new AscendingIterator();
    }

    @Override
    public <T extends CharVisitor> T forEachForward(T visitor) {
        visitForward(visitor, this.head, this.tail);
        return visitor;
    }

    /**
     * Each element goes to the front in turn, so order reverses: adding [a, b] to [c] gives [b, a,
     * c].
     */
    public int addFirstAll(CharCollection collection) {
        int i = collection.size();
        grow(i);
        for (CharEntry charEntry : collection)
            addFirst(charEntry.value);
        return i;
    }

    public int addFirstIterable(Iterable<? extends CharEntry> iterable) {
        int i = 0;
        for (CharEntry charEntry : iterable) {
            addFirst(charEntry.value);
            i++;
        }
        return i;
    }

    @Override
    public void release() {
        this.head = this.tail = 0;
        // Drops the storage, then grow(0) allocates whatever the growth policy gives for an empty
        // buffer.
        this.elements = CharArrays.EMPTY;
        grow(0);
    }

    @Override
    public char removeFirst() {
        // On an empty buffer head would move past tail and break size(), so callers must check
        // first.
        char[] buffer = this.elements;
        int i = this.head;
        char c = buffer[i];
        buffer[i] = Character.MIN_VALUE;
        this.head = incrementIndex(i, buffer.length);
        return c;
    }

    @Override
    public char removeLast() {
        this.tail = decrementIndex(this.tail, this.elements.length);
        char[] buffer = this.elements;
        int i = this.tail;
        char c = buffer[i];
        buffer[i] = Character.MIN_VALUE;
        return c;
    }

    @Override
    public int size() {
        int i = this.head;
        int j = this.tail;
        // Wrapped case: head 6, tail 2, length 8 gives 2 - 6 + 8 = 4.
        return (i <= j) ? (j - i) : (j - i + this.elements.length);
    }

    public final void addFirstChars(char... chars) {
        int i = chars.length;
        grow(i);
        for (char c : chars)
            addFirst(c);
    }

    @Override
    public char[] toArray() {
        char[] buffer = new char[size()];
        return copyTo(buffer);
    }

    public int addLastAll(CharCollection collection) {
        int i = collection.size();
        grow(i);
        for (CharEntry charEntry : collection)
            addLast(charEntry.value);
        return i;
    }

    public int addLastIterable(Iterable<? extends CharEntry> iterable) {
        int i = 0;
        for (CharEntry charEntry : iterable) {
            addLast(charEntry.value);
            i++;
        }
        return i;
    }

    public final void addLastChars(char... chars) {
        grow(1);
        for (char c : chars)
            addLast(c);
    }

    public int indexOf(char value) {
        int i = this.tail;
        int j = this.elements.length;
        int k = this.head;
        while (k != i) {
            if (this.elements[k] == value)
                return k;
            k = incrementIndex(k, j);
        }
        return -1;
    }

    @Override
    public int removeFirstOccurrence(char value) {
        int i = indexOf(value);
        if (i >= 0)
            removeAt(i);
        return i;
    }

    @Override
    public CharRingBuffer clone() {
        try {
            CharRingBuffer charRingBuffer = (CharRingBuffer) super.clone();
            // The array is cloned so the copies do not share storage; growthPolicy stays shared.
            charRingBuffer.elements = (char[]) this.elements.clone();
            return charRingBuffer;
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new RuntimeException(cloneNotSupportedException);
        }
    }

    @Override
    public void addLast(char value) {
        // Growing happens before the last free slot is used, keeping head == tail reserved for
        // empty.
        int i = incrementIndex(this.tail, this.elements.length);
        if (this.head == i) {
            grow(1);
            i = incrementIndex(this.tail, this.elements.length);
        }
        this.elements[this.tail] = value;
        this.tail = i;
    }

    private final class AscendingIterator extends AbstractIterator<CharEntry> {
        /**
         * One entry is reused: every next() returns the same instance, so copy value before
         * advancing; index holds the array slot.
         */
        private final CharEntry cursor = new CharEntry();

        private int remaining;

        public AscendingIterator() {
            // Starts one slot before head because computeNext advances before reading; the count
            // is fixed here.
            this.cursor.index = CharRingBuffer.decrementIndex(CharRingBuffer.this.head, CharRingBuffer.this.elements.length);
            this.remaining = CharRingBuffer.this.size();
        }

        @Override
        protected CharEntry computeNext() {
            if (this.remaining == 0)
                return (CharEntry) endOfData();
            this.remaining--;
            CharEntry charEntry = this.cursor;
            char[] buffer = CharRingBuffer.this.elements;
            charEntry.value = buffer[this.cursor.index = CharRingBuffer.incrementIndex(this.cursor.index, buffer.length)];
            return this.cursor;
        }
    }

    private final class DescendingIterator extends AbstractIterator<CharEntry> {
        private final CharEntry cursor = new CharEntry();

        private int remaining;

        public DescendingIterator() {
            // Starts at tail, one past the last element, since computeNext steps back before
            // reading.
            this.cursor.index = CharRingBuffer.this.tail;
            this.remaining = CharRingBuffer.this.size();
        }

        @Override
        protected CharEntry computeNext() {
            if (this.remaining == 0)
                return (CharEntry) endOfData();
            this.remaining--;
            CharEntry charEntry = this.cursor;
            char[] buffer = CharRingBuffer.this.elements;
            charEntry.value = buffer[this.cursor.index = CharRingBuffer.decrementIndex(this.cursor.index, buffer.length)];
            return this.cursor;
        }
    }
}
