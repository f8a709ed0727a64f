/*
 * Pairs a drawable resource id with a title string, compared by value.
 */
package immersive.vote

import androidx.annotation.DrawableRes

data class ImmersiveVoteCompData(
    @DrawableRes val iconRes:Int,
    val title:String
)
