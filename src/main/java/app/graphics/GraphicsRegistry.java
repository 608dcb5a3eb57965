/*
 * Provides one shared instance through getInstance, created lazily with double-checked locking.
 * The volatile field makes the new instance visible to threads that return early without taking
 * the lock.
 */
package app.graphics;

public final class GraphicsRegistry {

    public static volatile GraphicsRegistry instance;

    public GraphicsRegistry() {
    }

    public static GraphicsRegistry getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (GraphicsRegistry.class) {
            if (instance == null) {
                instance = new GraphicsRegistry();
            }
        }
        return instance;
    }
}
