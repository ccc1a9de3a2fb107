/*
 * Stand-in for the device's GPU under Robolectric (a shadow of android.opengl.GLES20, registered in
 * robolectric.properties): shaders compile and programs link, each gets a new name, and every
 * other GL call draws nothing.
 */
package com.bravilor.tttl.device;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.IntBuffer;

@Implements(GLES20.class)
public class ShadowGLES20 {
    private static int names;

    @Implementation
    protected static String glGetString(int name) {
        return "";
    }

    @Implementation
    protected static int glCreateShader(int type) {
        return ++names;
    }

    @Implementation
    protected static int glCreateProgram() {
        return ++names;
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        // Every pname reads 1, unlike GL, which answers per pname.
        params.put(params.position(), 1);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), 1);
    }
}
