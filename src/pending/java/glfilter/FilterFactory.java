/*
 * Maps each FilterType to a filter. Each type with its own case gets a LutFilter built from the
 * text of a matching .lfc asset under filter/, while NORMAL and any type without a case get a
 * plain pass-through GlFilter. The asset is read synchronously on the calling thread. strength is
 * passed through unchanged, and every LutFilter receives 0 as its third argument along with the
 * context.
 */
package glfilter;

import android.content.Context;

import com.netease.sdk.editor.gl.filters.FilterType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FilterFactory {
    public static GlFilter create(Context context, FilterType filterType, float strength) {
        // A switch on an enum throws NullPointerException when filterType is null, so callers must
        // pass a value.
        switch (filterType) {
            case JIAN:
                // If the asset cannot be opened, readAssetText returns null, and that null is
                // handed to LutFilter.
                return new LutFilter(readAssetText(context, "filter/jian.lfc"), strength, 0, context);
            case MO1:
                return new LutFilter(readAssetText(context, "filter/mo1.lfc"), strength, 0, context);
            case MO2:
                return new LutFilter(readAssetText(context, "filter/mo2.lfc"), strength, 0, context);
            case MO3:
                return new LutFilter(readAssetText(context, "filter/mo3.lfc"), strength, 0, context);
            case MU:
                return new LutFilter(readAssetText(context, "filter/mu.lfc"), strength, 0, context);
            case QING:
                return new LutFilter(readAssetText(context, "filter/qing.lfc"), strength, 0, context);
            case XIA:
                return new LutFilter(readAssetText(context, "filter/xia.lfc"), strength, 0, context);
            case YAN:
                return new LutFilter(readAssetText(context, "filter/yan.lfc"), strength, 0, context);
            case YAN2:
                return new LutFilter(readAssetText(context, "filter/yan2.lfc"), strength, 0, context);
            case YAN3:
                return new LutFilter(readAssetText(context, "filter/yan3.lfc"), strength, 0, context);
            case YING:
                return new LutFilter(readAssetText(context, "filter/ying.lfc"), strength, 0, context);
            case VSCO_A1:
                return new LutFilter(readAssetText(context, "filter/vsco_a1.lfc"), strength, 0, context);
            case VSCO_A5:
                return new LutFilter(readAssetText(context, "filter/vsco_a5.lfc"), strength, 0, context);
            case VSCO_A6:
                return new LutFilter(readAssetText(context, "filter/vsco_a6.lfc"), strength, 0, context);
            case VSCO_A7:
                return new LutFilter(readAssetText(context, "filter/vsco_a7.lfc"), strength, 0, context);
            case VSCO_A8:
                return new LutFilter(readAssetText(context, "filter/vsco_a8.lfc"), strength, 0, context);
            case VSCO_F2:
                return new LutFilter(readAssetText(context, "filter/vsco_f2.lfc"), strength, 0, context);
            case VSCO_H5:
                return new LutFilter(readAssetText(context, "filter/vsco_h5.lfc"), strength, 0, context);
            case VSCO_HB1:
                return new LutFilter(readAssetText(context, "filter/vsco_hb1.lfc"), strength, 0, context);
            case VSCO_J6:
                return new LutFilter(readAssetText(context, "filter/vsco_j6.lfc"), strength, 0, context);
            case VSCO_KK1:
                return new LutFilter(readAssetText(context, "filter/vsco_kk1.lfc"), strength, 0, context);
            case VSCO_M5:
                return new LutFilter(readAssetText(context, "filter/vsco_m5.lfc"), strength, 0, context);
            case VSCO_N1:
                return new LutFilter(readAssetText(context, "filter/vsco_n1.lfc"), strength, 0, context);
            case VSCO_SE1:
                return new LutFilter(readAssetText(context, "filter/vsco_se1.lfc"), strength, 0, context);
            case VSCO_T1:
                return new LutFilter(readAssetText(context, "filter/vsco_t1.lfc"), strength, 0, context);
            // Types without their own case share this branch, so a new enum constant gives an
            // unfiltered result until it gets a case.
            case NORMAL:
            default:
                return new GlFilter();
        }
    }

    private static String readAssetText(Context context, String path) {
        try {
            InputStream inputStream = context.getResources().getAssets().open(path);
            // The buffer is sized from available() and filled by one read; the returned text is
            // whatever those bytes decode to as UTF-8.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            String res = new String(buffer, StandardCharsets.UTF_8);
            return res;
        } catch (IOException e) {
            // On IOException the trace is printed and null is returned, leaving the caller to deal
            // with a missing asset.
            e.printStackTrace();
        }
        return null;
    }
}
