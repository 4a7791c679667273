package talvator.region;

import java.util.ArrayList;

public class BinaryMinHeap {
    private ArrayList heap;
    private int size;

    public BinaryMinHeap() {
        this.size = 0;
        ArrayList arrayList = new ArrayList();
        this.heap = arrayList;
        // Slot 0 is a sentinel; the heap itself starts at index 1.
        arrayList.add(null);
    }

    private void siftDown(int i) {
        Object obj = this.heap.get(i);
        while (true) {
            int i2 = i * 2;
            int i3 = this.size;
            if (i2 > i3) {
                break;
            }
            // When both children exist the smaller is chosen; on a tie the left child wins.
            if (i2 != i3) {
                ArrayList arrayList = this.heap;
                if (((Comparable) arrayList.get(i2 + 1)).compareTo(this.heap.get(i2)) < 0) {
                    i2++;
                }
            }
            if (((Comparable) this.heap.get(i2)).compareTo(obj) >= 0) {
                break;
            }
            this.heap.set(i, this.heap.get(i2));
            i = i2;
        }
        this.heap.set(i, obj);
    }

    /**
     * Putting the new element in slot 0 ends the upward loop at the root, where i2/2 is 0, with no
     * index check, because it compares to itself as 0.
     */
    public void add(Comparable comparable) {
        this.heap.add(null);
        int i2 = this.size + 1;
        this.size = i2;
        this.heap.set(0, comparable);
        while (comparable.compareTo(this.heap.get(i2 / 2)) < 0) {
            this.heap.set(i2, this.heap.get(i2 / 2));
            i2 /= 2;
        }
        this.heap.set(i2, comparable);
    }

    public void clear() {
        this.size = 0;
        this.heap.clear();
        // Restores the slot 0 sentinel so add and siftDown keep using index 1 as the root.
        this.heap.add(null);
    }

    public boolean isEmpty() {
        return this.size == 0;
    }

    public Object poll() {
        if (isEmpty()) {
            return null;
        }
        Object obj = this.heap.get(1);
        // The last element moves to the root and sifts down. The list keeps its length and only
        // size shrinks.
        this.heap.set(1, this.heap.get(this.size));
        this.size--;
        siftDown(1);
        return obj;
    }

    public int getSize() {
        return this.size;
    }
}
