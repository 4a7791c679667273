package talvator.region;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * base class for a node holding a list of children, a level
 * and lazily computed bounds.
 */
public abstract class Container
        implements BoundedItem, Serializable {

    private static final long serialVersionUID = 6493722185909573708L;

    // child elements
    private ArrayList children = new ArrayList();

    private Object bounds = null;
    private int level;

    /**
     * Level stays 0 with this constructor.
     */
    public Container() {
    }

    public Container(int level) {
        this.level = level;
    }

    /**
     * append a child; the bounds must not have been computed yet.
     *
     * @param child
     */
    public void addChild(BoundedItem child) {
        Checks.check(bounds == null);
        children.add(child);
    }

    public List getChildren() {
        // Returns the live list, not a copy.
        return children;
    }

    public int getLevel() {
        return level;
    }

    public boolean isEmpty() {
        return children.isEmpty();
    }

    public int size() {
        return children.size();
    }

    @Override
    public Object getBounds() {
        if (null == bounds) {
            Object computed = computeBounds();
            // A null result is not cached, so computeBounds runs again on the next call.
            if (null != computed) {
                bounds = computed;
            }
        }
        return bounds;
    }

    protected abstract Object computeBounds();
}
