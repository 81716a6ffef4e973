// Stand-in for the Cocos2d-x GL surface: queueEvent runs each event in order on one "GL" thread,
// as the engine's render thread would.
package org.cocos2dx.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxGLSurfaceView {

    private static final Cocos2dxGLSurfaceView INSTANCE = new Cocos2dxGLSurfaceView();

    private final ExecutorService glThread = Executors.newSingleThreadExecutor();

    public static Cocos2dxGLSurfaceView getInstance() {
        return INSTANCE;
    }

    public void queueEvent(Runnable event) {
        glThread.execute(event);
    }
}
