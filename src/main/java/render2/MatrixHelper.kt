package render2

import android.opengl.Matrix

object MatrixHelper {

    fun identityMatrix(): FloatArray {
        val m = FloatArray(16)
        Matrix.setIdentityM(m, 0)
        return m
    }

    /**
     * The matrix a filter draws with before anything sets one: identity.
     */
    fun defaultMatrix(): FloatArray = identityMatrix()
}
