/*
 * Keeps Comparable items in a 1-based array heap so the smallest comes out first. add moves a new
 * item up past larger parents. poll takes the root, moves the last item into the root and sifts it
 * down. Only slots 1 to size count as heap, so anything stored past size is ignored.
 */
package talvator.region;

import java.util.ArrayList;

public class BinaryMinHeap {
    private ArrayList heap;
    private int size;

    public BinaryMinHeap() {
        this.size = 0;
        this.heap = new ArrayList();
        // Slot 0 is a sentinel; the heap itself starts at index 1.
        this.heap.add(null);
    }

    /**
     * Moves a hole down instead of swapping, pulling the smaller child up until no child is
     * smaller than item. Example: with [_, 9, 3, 4, 7, 8] and size 5, 3 moves up, then 7 moves up,
     * and 9 lands at index 4, giving [_, 3, 7, 4, 9, 8].
     */
    private void siftDown(int index) {
        Object item = this.heap.get(index);
        while (true) {
            int child = index * 2;
            if (child > this.size) {
                break;
            }
            // When child equals size, index has only a left child, so the right sibling is not
            // read.
            if (child != this.size) {
                if (((Comparable) this.heap.get(child + 1)).compareTo(this.heap.get(child)) < 0) {
                    child++;
                }
            }
            if (((Comparable) this.heap.get(child)).compareTo(item) >= 0) {
                break;
            }
            this.heap.set(index, this.heap.get(child));
            index = child;
        }
        this.heap.set(index, item);
    }

    /**
     * Putting the new element in slot 0 ends the upward loop at the root, where index/2 is 0, with
     * no index check, because it compares to itself as 0.
     */
    public void add(Comparable comparable) {
        this.heap.add(null);
        int index = ++this.size;
        this.heap.set(0, comparable);
        while (comparable.compareTo(this.heap.get(index / 2)) < 0) {
            this.heap.set(index, this.heap.get(index / 2));
            index /= 2;
        }
        this.heap.set(index, comparable);
    }

    public void clear() {
        this.size = 0;
        this.heap.clear();
        this.heap.add(null);
    }

    public boolean isEmpty() {
        return this.size == 0;
    }

    /**
     * Returns null when empty. Otherwise the last item replaces the root before size shrinks, so
     * siftDown orders only the remaining items.
     */
    public Object poll() {
        if (isEmpty()) {
            return null;
        }
        Object min = this.heap.get(1);
        this.heap.set(1, this.heap.get(this.size));
        this.size--;
        siftDown(1);
        return min;
    }

    public int getSize() {
        return this.size;
    }
}
