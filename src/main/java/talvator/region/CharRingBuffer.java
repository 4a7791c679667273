/*
 * Stores chars in a circular array as a double-ended queue: head marks the first element and tail
 * the slot after the last, so equal indices mean empty. One slot is always left free, so a full
 * ring shows when advancing one end would land on the other; grow then reallocates through the
 * GrowthPolicy and unrolls the contents to start at slot 0. Removals clear vacated slots to
 * Character.MIN_VALUE, and bulk removals compact kept elements toward head. Index-returning
 * methods such as indexOf work on physical array slots, not positions counted from head.
 */
package talvator.region;

import java.util.Arrays;
import java.util.Iterator;

import com.carrotsearch.hppc.BufferAllocationException;
import com.google.common.collect.AbstractIterator;

public class CharRingBuffer extends AbstractCharCollection implements CharDeque, CharQueue, Cloneable {
    public int head;

    /**
     * Slot just past the last element; the next addLast writes here.
     */
    public int tail;

    /**
     * Backing array, replaced by grow, so a reference taken earlier goes stale after growth.
     */
    public char[] elements = CharArrays.EMPTY;

    /**
     * Picks the new array length whenever grow reallocates; clones share it.
     */
    protected final GrowthPolicy growthPolicy;

    /**
     * Sizes the buffer for all given chars up front and appends them in argument order.
     */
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

    /**
     * ensureCapacity runs even for capacity 0, because grow reallocates whenever size plus count
     * is not below the array length, so the array is allocated here rather than on first add.
     */
    public CharRingBuffer(int capacity, GrowthPolicy growthPolicy) {
        this.growthPolicy = growthPolicy;
        ensureCapacity(capacity);
    }

    public CharRingBuffer(CharCollection collection) {
        this(collection.size());
        addLastAll(collection);
    }

    /**
     * Tests from the slot before to back toward from, stopping after the first rejected element or
     * once from itself has been tested; an empty range tests nothing.
     */
    private void scanBackwardWhile(CharPredicate predicate, int from, int to) {
        if (from == to)
            return;
        char[] buffer = this.elements;
        do {
            to = decrementIndex(to, buffer.length);
        } while (predicate.test(buffer[to]) && to != from);
    }

    /**
     * Visits every slot from the one before to down to from inclusive, so elements arrive last to
     * first.
     */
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
     * Ensures room for count more elements while keeping one slot free; the check is strict, so
     * with length 8 and size 5, grow(2) returns (7 < 8) but grow(3) reallocates, after which head
     * is 0 and tail equals the size.
     */
    protected void grow(int count) {
        int length = this.elements.length;
        int elementCount = size();
        if (elementCount + count < length)
            return;
        int newCapacity = this.growthPolicy.nextCapacity(length, elementCount + 1, count);
        try {
            char[] buffer = new char[newCapacity];
            // A zero-length array holds nothing to copy, so head and tail are left as they are.
            if (length > 0) {
                copyTo(buffer);
                this.tail = elementCount;
                this.head = 0;
            }
            this.elements = buffer;
        } catch (OutOfMemoryError outOfMemoryError) {
            throw new BufferAllocationException("Not enough memory to allocate new buffers: %,d -> %,d", outOfMemoryError,
                    length, newCapacity);
        }
    }

    @Override
    public int removeLastOccurrence(char value) {
        int index = lastIndexOf(value);
        if (index >= 0)
            removeAt(index);
        return index;
    }

    /**
     * Compares logical sequences rather than arrays, so two buffers holding the same chars at
     * different head positions are equal.
     */
    protected boolean contentEquals(CharRingBuffer other) {
        int size = size();
        if (other.size() != size)
            return false;
        Iterator<CharEntry> iterator1 = iterator();
        Iterator<CharEntry> iterator2 = other.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            if (iterator2.next().value != iterator1.next().value)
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
        int length = buffer.length;
        // beforeHead is the slot just before head; reaching it means every element was tested, so
        // an empty buffer returns -1 at once.
        int beforeHead = decrementIndex(this.head, length);
        int index = this.tail;
        do {
            index = decrementIndex(index, length);
            if (index == beforeHead)
                return -1;
        } while (buffer[index] != value);
        return index;
    }

    // Closes the gap by shifting whichever side of the ring is shorter
    public void removeAt(int index) {
        char[] buffer = this.elements;
        int length = buffer.length;
        int last = length - 1;
        int head = this.head;
        int tail = this.tail;
        // Both distances are absolute differences modulo the length; with length 8, head 2, tail 7
        // and index 3, fromHead is 1 and toTail is 4, so the one element before index moves up and
        // head advances to 3.
        int fromHead = Math.abs(index - head) % length, toTail = Math.abs(tail - index) % length;
        if (fromHead < toTail) {
            // Contiguous case: the run from head up to index moves one slot up, covering index.
            if (index >= head) {
                System.arraycopy(buffer, head, buffer, head + 1, fromHead);
            } else {
                // index lies past the wrap: shift slots below index up, carry the last slot into
                // slot 0, then shift the run from head up to fill the last slot.
                System.arraycopy(buffer, 0, buffer, 1, index);
                buffer[0] = buffer[last];
                System.arraycopy(buffer, head, buffer, head + 1, last - head);
            }
            // The old head slot now holds a duplicate, so it is cleared before head advances.
            buffer[head] = Character.MIN_VALUE;
            this.head = incrementIndex(head, length);
        } else {
            if (index < tail) {
                // The elements after index slide one slot down; the copy reaches slot tail, which
                // is outside the contents.
                System.arraycopy(buffer, index + 1, buffer, index, toTail);
            } else {
                // index lies before the wrap: shift down to the array end, carry slot 0 into the
                // last slot, then shift the start run down.
                System.arraycopy(buffer, index + 1, buffer, index, last - index);
                buffer[last] = buffer[0];
                System.arraycopy(buffer, 1, buffer, 0, tail);
            }
            buffer[tail] = Character.MIN_VALUE;
            this.tail = decrementIndex(tail, length);
        }
    }

    /**
     * Copies elements in logical order into target from index 0 and returns it; target needs at
     * least size() room, and equal head and tail copy nothing.
     */
    public char[] copyTo(char[] target) {
        int head = this.head;
        int tail = this.tail;
        if (head < tail) {
            System.arraycopy(this.elements, head, target, 0, size());
        } else if (head > tail) {
            char[] buffer = this.elements;
            int headPart = buffer.length - head;
            System.arraycopy(buffer, head, target, 0, headPart);
            System.arraycopy(this.elements, 0, target, headPart, this.tail);
        }
        return target;
    }

    @Override
    public void addFirst(char value) {
        // Stepping head back onto tail would use the only free slot, so the array grows first;
        // grow resets head to 0, so the new head is recomputed as the last slot of the new array.
        int newHead = decrementIndex(this.head, this.elements.length);
        if (newHead == this.tail) {
            grow(1);
            newHead = decrementIndex(this.head, this.elements.length);
        }
        char[] buffer = this.elements;
        this.head = newHead;
        buffer[newHead] = value;
    }

    @Override
    public <T extends CharPredicate> T scanForward(T predicate) {
        // Tests elements first to last and stops at the first one the predicate rejects.
        int index = this.head;
        int tail = this.tail;
        char[] buffer = this.elements;
        while (index != tail && predicate.test(buffer[index]))
            index = incrementIndex(index, buffer.length);
        return predicate;
    }

    @Override
    public <T extends CharVisitor> T forEachBackward(T visitor) {
        visitBackward(visitor, this.head, this.tail);
        return visitor;
    }

    @Override
    public int removeAllOccurrences(char value) {
        // Returns how many chars were removed; kept chars keep their relative order.
        int removed = 0;
        int tail = this.tail;
        int length = this.elements.length;
        int read = this.head;
        int write;
        // write is the slot the next kept char goes to: kept chars slide down over removed ones in
        // order, and tail ends just after the last kept char.
        for (write = read; read != tail; read = incrementIndex(read, length)) {
            char c = this.elements[read];
            if (c == value) {
                this.elements[read] = Character.MIN_VALUE;
                removed++;
                continue;
            }
            if (write != read) {
                this.elements[write] = c;
                this.elements[read] = Character.MIN_VALUE;
            }
            write = incrementIndex(write, length);
        }
        this.tail = write;
        return removed;
    }

    @Override
    public int removeIf(CharPredicate predicate) {
        char[] buffer = this.elements;
        int tail = this.tail;
        int length = buffer.length;
        int write = this.head;
        int read = write;
        int removed = 0;
        // Same compaction as removeAllOccurrences: kept chars move down to write and vacated slots
        // are cleared.
        while (read != tail) {
            try {
                if (predicate.test(buffer[read])) {
                    buffer[read] = Character.MIN_VALUE;
                    removed++;
                } else {
                    if (write != read) {
                        buffer[write] = buffer[read];
                        buffer[read] = Character.MIN_VALUE;
                    }
                    write = incrementIndex(write, length);
                }
                read = incrementIndex(read, length);
            } catch (Throwable throwable) {
                // Keep the remaining elements contiguous before rethrowing
                while (read != tail) {
                    if (write != read) {
                        buffer[write] = buffer[read];
                        buffer[read] = Character.MIN_VALUE;
                    }
                    write = incrementIndex(write, length);
                    read = incrementIndex(read, length);
                }
                this.tail = write;
                throw throwable;
            }
        }
        while (read != tail) {
            if (write != read) {
                buffer[write] = buffer[read];
                buffer[read] = Character.MIN_VALUE;
            }
            write = incrementIndex(write, length);
            read = incrementIndex(read, length);
        }
        this.tail = write;
        return removed;
    }

    @Override
    public void clear() {
        int head = this.head;
        int tail = this.tail;
        // Contiguous contents clear as one range; otherwise the two wrapped runs are cleared,
        // which covers the whole array when head equals tail.
        if (head < tail) {
            Arrays.fill(this.elements, head, tail, Character.MIN_VALUE);
        } else {
            Arrays.fill(this.elements, 0, tail, Character.MIN_VALUE);
            Arrays.fill(this.elements, this.head, this.elements.length, Character.MIN_VALUE);
        }
        // Both indices restart at 0 while the array keeps its length.
        this.tail = 0;
        this.head = 0;
    }

    @Override
    public boolean contains(char value) {
        int index = this.head;
        int tail = this.tail;
        char[] buffer = this.elements;
        while (index != tail) {
            if (buffer[index] == value)
                return true;
            index = incrementIndex(index, buffer.length);
        }
        return false;
    }

    @Override
    public Iterator<CharEntry> descendingIterator() {
        return new DescendingIterator();
    }

    @Override
    public void ensureCapacity(int count) {
        // The shortfall passed to grow reduces its check to count against the array length: with
        // length 8, ensureCapacity(7) does nothing and ensureCapacity(8) reallocates.
        int i = size();
        grow(count - i);
    }

    @Override
    public boolean equals(Object other) {
        // Requires the exact same class, so a subclass instance never equals a plain
        // CharRingBuffer.
        return (other != null && getClass() == other.getClass() && contentEquals(getClass().cast(other)));
    }

    @Override
    public char getFirst() {
        // Reads slot head with no emptiness check.
        return this.elements[this.head];
    }

    @Override
    public char getLast() {
        char[] buffer = this.elements;
        // Reads the slot before tail, also without an emptiness check.
        return buffer[decrementIndex(this.tail, buffer.length)];
    }

    @Override
    public int hashCode() {
        int hash = 1;
        int multiplier = 31;
        int tail = this.tail;
        char[] buffer = this.elements;
        int index;
        // Folds elements in logical order as hash * 31 + HashUtils.hash(c) from 1, so it agrees
        // with contentEquals wherever head sits.
        for (index = this.head; index != tail; index = incrementIndex(index, buffer.length))
            hash = hash * multiplier + HashUtils.hash(this.elements[index]);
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

    public int addFirstAll(CharCollection collection) {
        // Grows once, then prepends each element, so the collection lands reversed: adding a, b, c
        // yields c, b, a before the old first element.
        int count = collection.size();
        grow(count);
        for (CharEntry charEntry : collection)
            addFirst(charEntry.value);
        return count;
    }

    public int addFirstIterable(Iterable<? extends CharEntry> iterable) {
        // Size unknown, so addFirst grows as needed; order is reversed as in addFirstAll.
        int count = 0;
        for (CharEntry charEntry : iterable) {
            addFirst(charEntry.value);
            count++;
        }
        return count;
    }

    @Override
    public void release() {
        // An empty array never passes grow's room check, so grow(0) allocates a fresh array of the
        // policy's size.
        this.head = this.tail = 0;
        this.elements = CharArrays.EMPTY;
        grow(0);
    }

    @Override
    public char removeFirst() {
        // Assumes a non-empty buffer: returns the char at head, clears its slot and advances head.
        char[] buffer = this.elements;
        int head = this.head;
        char c = buffer[head];
        buffer[head] = Character.MIN_VALUE;
        this.head = incrementIndex(head, buffer.length);
        return c;
    }

    @Override
    public char removeLast() {
        // Tail steps back first so it points at the last element, which is then read and cleared;
        // no emptiness check is made.
        this.tail = decrementIndex(this.tail, this.elements.length);
        char[] buffer = this.elements;
        int index = this.tail;
        char c = buffer[index];
        buffer[index] = Character.MIN_VALUE;
        return c;
    }

    @Override
    public int size() {
        int head = this.head;
        int tail = this.tail;
        // A wrapped ring adds the length back: length 8, head 6, tail 2 gives 2 - 6 + 8 = 4
        // elements in slots 6, 7, 0 and 1.
        return (head <= tail) ? (tail - head) : (tail - head + this.elements.length);
    }

    public final void addFirstChars(char... chars) {
        // Grows once, then prepends in argument order, so the chars end up reversed at the front.
        int count = chars.length;
        grow(count);
        for (char c : chars)
            addFirst(c);
    }

    @Override
    public char[] toArray() {
        char[] buffer = new char[size()];
        return copyTo(buffer);
    }

    public int addLastAll(CharCollection collection) {
        // Growing once up front leaves room for every append, so addLast never reallocates in the
        // loop.
        int count = collection.size();
        grow(count);
        for (CharEntry charEntry : collection)
            addLast(charEntry.value);
        return count;
    }

    public int addLastIterable(Iterable<? extends CharEntry> iterable) {
        int count = 0;
        for (CharEntry charEntry : iterable) {
            addLast(charEntry.value);
            count++;
        }
        return count;
    }

    public final void addLastChars(char... chars) {
        // Reserves one slot here; each addLast grows again whenever the ring fills.
        grow(1);
        for (char c : chars)
            addLast(c);
    }

    public int indexOf(char value) {
        // Returns the physical slot of the first match from head, not its distance from head, or
        // -1.
        int tail = this.tail;
        int length = this.elements.length;
        int index = this.head;
        while (index != tail) {
            if (this.elements[index] == value)
                return index;
            index = incrementIndex(index, length);
        }
        return -1;
    }

    @Override
    public int removeFirstOccurrence(char value) {
        int index = indexOf(value);
        if (index >= 0)
            removeAt(index);
        return index;
    }

    @Override
    public CharRingBuffer clone() {
        try {
            CharRingBuffer charRingBuffer = (CharRingBuffer) super.clone();
            // super.clone copies head, tail and the growthPolicy reference; cloning the array
            // keeps the two buffers from sharing storage.
            charRingBuffer.elements = this.elements.clone();
            return charRingBuffer;
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new RuntimeException(cloneNotSupportedException);
        }
    }

    @Override
    public void addLast(char value) {
        // The next tail landing on head means only one free slot remains, so grow first; grow
        // resets the layout, so the next tail is recomputed.
        int newTail = incrementIndex(this.tail, this.elements.length);
        if (this.head == newTail) {
            grow(1);
            newTail = incrementIndex(this.tail, this.elements.length);
        }
        // The current tail slot is the free one, so the value goes there before tail advances.
        this.elements[this.tail] = value;
        this.tail = newTail;
    }

    /**
     * Yields elements first to last through one reused CharEntry whose index is the physical slot;
     * a caller keeping an entry sees it change on the next call.
     */
    private final class AscendingIterator extends AbstractIterator<CharEntry> {
        private final CharEntry cursor = new CharEntry();

        private int remaining;

        public AscendingIterator() {
            // Starts one slot before head because computeNext advances before reading.
            this.cursor.index = CharRingBuffer.decrementIndex(CharRingBuffer.this.head, CharRingBuffer.this.elements.length);
            // The count is fixed here, and iteration ends after that many steps.
            this.remaining = CharRingBuffer.this.size();
        }

        @Override
        protected CharEntry computeNext() {
            if (this.remaining == 0)
                return endOfData();
            this.remaining--;
            CharEntry charEntry = this.cursor;
            char[] buffer = CharRingBuffer.this.elements;
            charEntry.value = buffer[this.cursor.index = CharRingBuffer.incrementIndex(this.cursor.index, buffer.length)];
            return this.cursor;
        }
    }

    /**
     * Mirrors the ascending iterator: starts at tail and steps back before each read, so the last
     * element comes first.
     */
    private final class DescendingIterator extends AbstractIterator<CharEntry> {
        private final CharEntry cursor = new CharEntry();

        private int remaining;

        public DescendingIterator() {
            this.cursor.index = CharRingBuffer.this.tail;
            this.remaining = CharRingBuffer.this.size();
        }

        @Override
        protected CharEntry computeNext() {
            if (this.remaining == 0)
                return endOfData();
            this.remaining--;
            CharEntry charEntry = this.cursor;
            char[] buffer = CharRingBuffer.this.elements;
            charEntry.value = buffer[this.cursor.index = CharRingBuffer.decrementIndex(this.cursor.index, buffer.length)];
            return this.cursor;
        }
    }
}
