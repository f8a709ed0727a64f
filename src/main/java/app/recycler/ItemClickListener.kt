/*
 * Callback that receives the clicked item view and its adapter position.
 */
package app.recycler

import android.view.View

interface ItemClickListener {
    fun onItemClick(v:View?,pos:Int);
}
