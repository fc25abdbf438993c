/*
 * Exposes post, pause and resume; each throws a NullPointerException when called.
 */
package app.render.canvas;

public class CanvasProxy {


    public void post(Runnable runnable) {
        throw null;
    }
    public void pause() {
        throw null;
    }

    public void resume() {
        throw null;
    }
}
