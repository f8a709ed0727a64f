/*
 * Builds OpenGL ES 2.0 shader programs from GLSL source. Each shader is compiled, both are linked
 * into a program, the program is validated, and the shader objects are then released. Every GL
 * step logs its info log and reports failure by returning 0. toFloatBuffer separately packs vertex
 * data into native-order direct memory that GL calls can read.
 */
package app.gl;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class ShaderUtils {

    private static final String TAG = "ShaderUtils";

    private static int compileFragmentShader(String shaderCode) {
        return compileShader(GLES20.GL_FRAGMENT_SHADER, shaderCode);
    }

    /**
     * Returns the shader name, or 0 when creation or compilation fails; a shader that fails to
     * compile is deleted first, so the caller never holds a broken id.
     */
    private static int compileShader(int type, String shaderCode) {
        final int shaderId = GLES20.glCreateShader(type);
        if (shaderId == 0) {
            Log.w(TAG, "Could not create new shader.");
            return 0;
        }

        GLES20.glShaderSource(shaderId, shaderCode);
        GLES20.glCompileShader(shaderId);

        final int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        Log.v(TAG, "Results of compiling source:" + "\n" + shaderCode + "\n:"
                + GLES20.glGetShaderInfoLog(shaderId));
        if (compileStatus[0] == 0) {
            GLES20.glDeleteShader(shaderId);
            Log.w(TAG, "Compilation of shader failed.");
            return 0;
        }

        return shaderId;
    }

    private static int compileVertexShader(String shaderCode) {
        return compileShader(GLES20.GL_VERTEX_SHADER, shaderCode);
    }

    /**
     * Each float takes 4 bytes, so 3 floats allocate 12 bytes; put leaves the position at
     * data.length, so the buffer must be rewound before GL reads from it.
     */
    public static FloatBuffer toFloatBuffer(float[] data) {
        FloatBuffer buffer = ByteBuffer
                .allocateDirect(data.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buffer.put(data);
        return buffer;
    }

    /**
     * Returns the program name, or 0 if it cannot be created or linked; a program that fails to
     * link is deleted before returning.
     */
    private static int linkProgram(int vertexShaderId, int fragmentShaderId) {
        final int programId = GLES20.glCreateProgram();
        if (programId == 0) {
            Log.w(TAG, "Could not create new program");
            return 0;
        }

        GLES20.glAttachShader(programId, vertexShaderId);
        GLES20.glAttachShader(programId, fragmentShaderId);
        GLES20.glLinkProgram(programId);

        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        Log.v(TAG, "Results of linking program:" + "\n"
                + GLES20.glGetProgramInfoLog(programId));

        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            Log.w(TAG, "Linking of program failed.");
            return 0;
        }

        return programId;
    }

    public static int createProgram(String vertexShaderCode, String fragmentShader) {
        int vertexShaderId = compileVertexShader(vertexShaderCode);
        int fragmentShaderId = compileFragmentShader(fragmentShader);

        int programId = linkProgram(vertexShaderId, fragmentShaderId);

        validateProgram(programId);

        // Deleting after linking is allowed because GL only flags attached shaders for deletion
        // and frees them once the program itself is deleted.
        GLES20.glDeleteShader(vertexShaderId);
        GLES20.glDeleteShader(fragmentShaderId);

        return programId;
    }

    private static boolean validateProgram(int programId) {
        GLES20.glValidateProgram(programId);
        final int[] validateStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_VALIDATE_STATUS, validateStatus, 0);
        Log.v(TAG, "Results of validating program: " + validateStatus[0]
                + "\nLog:" + GLES20.glGetProgramInfoLog(programId));

        return validateStatus[0] != 0;
    }
}
