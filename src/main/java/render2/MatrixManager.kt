package render2

import android.opengl.Matrix

/**
 * Holds the model-view-projection matrix the renderers of one image share and hands every change
 * to its listeners; a listener added later gets the current matrix at once.
 */
class MatrixManager {

    interface MatrixListener {
        fun setMvpMatrix(matrix: FloatArray)
    }

    private val matrix = MatrixHelper.identityMatrix()
    private val listeners = LinkedHashSet<MatrixListener>()

    fun addListener(listener: MatrixListener) {
        synchronized(listeners) {
            listeners.add(listener)
        }
        listener.setMvpMatrix(matrix.copyOf())
    }

    fun removeListener(listener: MatrixListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    fun setScale(x: Float, y: Float, z: Float) {
        Matrix.setIdentityM(matrix, 0)
        Matrix.scaleM(matrix, 0, x, y, z)
        notifyListeners()
    }

    private fun notifyListeners() {
        val copy = synchronized(listeners) { listeners.toList() }
        for (l in copy) {
            l.setMvpMatrix(matrix.copyOf())
        }
    }
}
