/*
 * Supplies the fixed set of native module and view packages used for the React Native runtime;
 * each call to getPackages creates new package instances.
 */
package rn.bridge

import com.brentvatne.react.ReactVideoPackage
import com.dooboolab.audiorecorderplayer.RNAudioRecorderPlayerPackage
import com.dylanvann.fastimage.FastImageViewPackage
import com.facebook.react.ReactPackage
import com.netease.community.multiplatform.rn.components.ntesrnimage.NtesRNImagePackage
import com.netease.community.multiplatform.rn.components.ntesrnrefreshcontrol.NtesRNRefreshControlPackage
import com.reactnativecommunity.webview.RNCWebViewPackage
import com.shopify.reactnative.skia.RNSkiaPackage
import com.tentap.TenTapViewPackage
import echarts.EchartsWrapperPackage
import favorite.FavoriteRequests
import org.reactnative.maskedview.RNCMaskedViewPackage
import com.horcrux.svg.SvgPackage
import viewshot.ViewShotPackage

/**
 * 统一的RN业务动态包基础配置
 */
object ReactPackageList {
    /**
     * Packages are returned in the order they are added. Adding a native library means appending
     * its package before the return, and removing a line removes that package's modules and views
     * from whatever is built from this list.
     */
    fun getPackages(): List<ReactPackage> {
        val packages = mutableListOf<ReactPackage>()

        packages.add(FavoriteRequests())

        packages.add(FastImageViewPackage())

        packages.add(SvgPackage())

        packages.add(EchartsWrapperPackage())
        // react-native-video
        packages.add(ReactVideoPackage())
        packages.add(ViewShotPackage())
        packages.add(TenTapViewPackage())

        // react-native-webview
        packages.add(RNCWebViewPackage())

        // react-native-skia
        packages.add(RNSkiaPackage())

        // react-native-masked-view
        packages.add(RNCMaskedViewPackage())

        // react-native-audio-recorder-player
        packages.add(RNAudioRecorderPlayerPackage())

        // ntes-rn-image
        packages.add(NtesRNImagePackage())

        // ntes-rn-refresh-control
        packages.add(NtesRNRefreshControlPackage())

        return packages
    }
}
