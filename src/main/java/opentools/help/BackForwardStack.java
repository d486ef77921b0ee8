/*
 * Keeps a bounded navigation history. push adds entries to a back stack capped at maxSize. goBack
 * puts the caller's current entry on the forward stack and pops the newest back entry. goForward
 * pops the forward stack, and clear empties both stacks.
 */
package opentools.help;

import java.util.Stack;

public class BackForwardStack {
    protected Stack backStack = new Stack();
    protected Stack forwardStack = new Stack();
    protected int maxSize;
    protected static final int DEFAULT_SIZE=50;

    public BackForwardStack(int size) {
        // Zero is rejected as well as negative sizes, so maxSize is always at least 1.
        if (size <= 0) {
            throw new IllegalArgumentException(
                        "BackForwardStack size can't be negative.");
        }
        maxSize = size;
    }

    public BackForwardStack() {
        this(DEFAULT_SIZE);
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isBackEmpty() {
        return backStack.isEmpty();
    }

    public boolean isForwardEmpty() {
        return forwardStack.isEmpty();
    }

    public boolean isEmpty() {
        return isForwardEmpty() && isBackEmpty();
    }
    
    public void push(Object o) {
        backStack.push(o);
        int max = getMaxSize();
        // Drop the oldest entries, keeping the newest
        while (backStack.size() > max) {
            // Index 0 is the bottom of the Stack, so with maxSize 50 the 51st push removes the
            // first entry pushed.
            backStack.removeElementAt(0);
        }
    }
    
    public Object goBack(Object current) {
        Object result = null;
        if (!isBackEmpty()) {
            forwardStack.push(current);
            result = backStack.pop();
        }
        return result;
    }
    public Object goForward() {
        Object result = null;
        if (!isForwardEmpty()) {
            result = forwardStack.pop();
        }
        return result;
    }
    public void clear() {
        backStack.clear();
        forwardStack.clear();
    }
}
