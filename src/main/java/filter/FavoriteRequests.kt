package filter

import android.content.Context

/**
 * Stand-in for the LUT filter that FilterFactory builds from the .lfc assets under filter/: those
 * assets are encrypted and absent from the tree, so this filter draws the image unchanged. The asset
 * text, ratio, type and context are accepted as FilterFactory passes them and not used.
 */
class FavoriteRequests(
    lutText: String?,
    ratio: Float,
    type: Int,
    context: Context
) : GlFilter()
