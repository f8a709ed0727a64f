/*
 * Keeps one shared listener whose click does nothing.
 */
package garvirex

import android.view.View

// 共享实例, 避免不必要创建
private val noOpClickListener: View.OnClickListener = View.OnClickListener {}

fun getNoOpClickListener(): View.OnClickListener = noOpClickListener
