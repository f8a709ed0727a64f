/*
 * Shifts a WGS-84 latitude/longitude into GCJ-02 by adding offsets built from polynomial and sine
 * terms around the point (lat 35, lng 105), scaled to degrees by the ellipsoid's radii; points
 * outside a fixed lat/lng rectangle are returned unchanged.
 */
package location

/**
 * WGS-84 => GCJ-02 坐标转换算法
 */
object CoordinateConverter {
    /**
     * A plain rectangle test: for example lng 0.0 fails lng < 72.004, so wgs84ToGcj02 returns that
     * point as given.
     */
    private fun isOutOfChina(lat: Double, lng: Double): Boolean {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271
    }

    /**
     * x is longitude minus 105 and y is latitude minus 35, as passed by wgs84ToGcj02; at x = y = 0
     * every sine and root term is zero, so the result is -100.0 (transformLng gives 300.0 there).
     */
    private fun transformLat(x: Double, y: Double): Double {
        var ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0
        return ret
    }

    private fun transformLng(x: Double, y: Double): Double {
        var ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0
        return ret
    }


    /**
     * 将WGS84坐标转换为GCJ02坐标
     *
     * @param wgsLat 经纬度纬度
     * @param wgsLng 经纬度经度
     * @return Pair(gcjLat, gcjLng) 转换后的经纬度坐标
     */
    fun wgs84ToGcj02(wgsLat: Double, wgsLng: Double): Pair<Double, Double> {

        if (isOutOfChina(wgsLat, wgsLng)) {
            return Pair(wgsLat, wgsLng)
        }

        val a = 6378245.0
        // 椭圆的偏心率的平方
        val eeVal = 0.00669342162296594323
        // 纬度偏移量
        var dLat = transformLat(wgsLng - 105.0, wgsLat - 35.0)
        // 经度偏移量
        var dLng = transformLng(wgsLng - 105.0, wgsLat - 35.0)
        val radLat = wgsLat / 180.0 * Math.PI
        var magic = Math.sin(radLat)
        // 1 减去椭圆偏心率平方与纬度正弦平方的乘积
        magic = 1 - eeVal * magic * magic
        // Below, the offsets are divided by the meridian radius a(1-eeVal)/magic^1.5 and the
        // prime-vertical radius a/sqrtMagic times cos(lat), each times pi/180, to become degrees;
        // at (35, 105) dLat = -100 becomes about -0.0009° and dLng = 300 about +0.0033°.
        val sqrtMagic = Math.sqrt(magic)
        // 计算 GCJ-02 纬度偏移（度）
        dLat = dLat * 180.0 / (a * (1 - eeVal) / (magic * sqrtMagic) * Math.PI)
        // 计算 GCJ-02 经度偏移（度）
        dLng = dLng * 180.0 / (a / sqrtMagic * Math.cos(radLat) * Math.PI)
        val gcjLat = wgsLat + dLat
        val gcjLng = wgsLng + dLng

        return Pair(gcjLat, gcjLng)
    }
}
