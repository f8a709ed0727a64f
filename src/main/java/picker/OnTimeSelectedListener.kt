package picker

/**
 * Told of each wheel change of a date picker that reads PickerConfig.
 */
interface OnTimeSelectedListener {
    fun onTimeSelected(date: String, dataStr: String)
}
