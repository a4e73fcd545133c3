// Stand-in for the GPU renderer's GL context (org.wysaid.common): there is no GL here, so a context
// only records itself as the one current on its thread.
package org.wysaid.common;

public class SharedContext {
    private static final ThreadLocal<SharedContext> CURRENT = new ThreadLocal<>();

    public static SharedContext create() {
        return new SharedContext();
    }

    /**
     * No GL context is made or bound here.
     */
    public void makeCurrent() {
        CURRENT.set(this);
    }

    public void release() {
        if (CURRENT.get() == this) CURRENT.remove();
    }
}
