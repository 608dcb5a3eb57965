package app.graphics;

import androidx.activity.result.c_2;

public final class GraphicsRegistry extends c_2 {

    public static volatile GraphicsRegistry instance;

    public final b_2 store = new b_2();

    public GraphicsRegistry() {
    }

    /**
     * Double-checked locking. Because instance is volatile, other threads see it fully
     * constructed.
     */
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
