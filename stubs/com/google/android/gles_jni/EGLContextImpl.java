/*
 * Stand-in for the device's EGL context (not the real Android class), beside EGLImpl: a context
 * with no GL of its own, so that libGDX's Android backend can start under Robolectric.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long handle) {
    }

    @Override
    public GL getGL() {
        // Null here, where Android's context gives its GL.
        return null;
    }
}
