/*
 * One crop option: label, drawable icon resource and aspect ratio.
 */
package app.imageedit.crop

import androidx.annotation.DrawableRes

data class CropRatioItem(
    val name: String,
    @DrawableRes val icon: Int,
    val ratio: Float
)
