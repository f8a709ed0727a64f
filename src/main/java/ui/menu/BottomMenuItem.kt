/*
 * One bottom-menu entry: its title, its click action and an optional text colour resource that
 * defaults to 0.
 */
package ui.menu

data class BottomMenuItem(
    // 菜单标题
    val title: String,
    // 点击回调
    val onItemClick:()->Unit,
    val textColorRes: Int = 0
)
