package rnservice

import android.app.Activity
import androidx.fragment.app.Fragment
import bridge.BaseService

/**
 * Tells a host whether the page it lives in is shown.
 */
interface PageVisibilityService : BaseService {
    fun isActivityVisible(activity: Activity): Boolean

    fun isFragmentHidden(fragment: Fragment): Boolean
}
