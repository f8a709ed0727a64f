/*
 * Wheel adapter over the inclusive integer range from minValue to maxValue. For 1 to 12 the count
 * is 12, index 0 gives 1 and index 11 gives 12.
 */
package wheel.adapter

import com.contrarywind.adapter.WheelAdapter

class IntRangeWheelAdapter: WheelAdapter<Any> {

    private var minValue : Int
    private var maxValue : Int

    constructor(minValue: Int, maxValue: Int){
        this.minValue = minValue
        this.maxValue = maxValue
    }

    override fun getItemsCount(): Int {
        return maxValue - minValue + 1
    }

    override fun getItem(index: Int): Any {
        if (index >= 0 && index < getItemsCount()) {
            return (minValue + index)
        }
        // Any index outside 0 until the count returns 0, even when 0 lies outside the range.
        return 0 // default value
    }
}
