package http2

class Settings2 {
    /**
     * Bit i is set once values[i] has been assigned. get() does not check this bit.
     */
    private var setFlags = 0
    private val values = IntArray(10)

    /** Returns the value at `id`, or 0 if the setting is not set.  */
    operator fun get(id: Int): Int = values[id]

    /** Returns the number of settings that have values.  */
    fun size(): Int = setFlags.countOneBits()

    fun getMaxConcurrentStreams(
        defaultValue: Int,
    ): Int = if ((setFlags and (1 shl 4)) != 0) values[4] else defaultValue

    /**
     * With no explicit value, the frame size is 16384.
     */
    val maxFrameSize: Int get() = if ((setFlags and (1 shl 5)) != 0) values[5] else 16384
    val headerTableSize: Int get() = if ((setFlags and (1 shl 1)) != 0) values[1] else -1

    /** Returns the initial window size, or 65535 if it is not set.  */
    val initialWindowSize: Int get() = if ((setFlags and (1 shl 7)) != 0) values[7] else 65535

    fun isSet(id: Int): Boolean {
        val bit = 1 shl id
        return setFlags and bit != 0
    }

    /**
     * Copies only the ids set in other; ids other lacks keep their current values here.
     */
    fun merge(other: Settings2) {
        for (i in 0 until 10) {
            if (!other.isSet(i)) continue
            set(i, other[i])
        }
    }

    operator fun set(
        id: Int,
        value: Int,
    ) = apply {
        // Ids outside 0..9 are dropped without an error, so they never count in size().
        if (id in values.indices) {
            setFlags = setFlags or (1 shl id)
            values[id] = value
        }
    }

    companion object
}
