package gamelistener

/**
 * 游戏创作协议回调监听
 *
 * 供游戏创作协议处理器通知游戏事件。
 */
interface GameCreateListener {

    /**
     * 游戏创作取消
     *
     * @param gameId 游戏 id
     * @param coverUrl 游戏封面图
     * @param status 创作状态
     * @param version 游戏版本
     */
    fun onGameCreateCancel(gameId: String, coverUrl: String, status: String, version: Int)

    /**
     * 游戏编辑开始
     *
     * @param gameId 游戏 id
     * @param coverUrl 游戏封面图
     * @param version 创作版本
     */
    fun onGameCreate(gameId: String, coverUrl: String, version: Int)

    /**
     * 游戏页面关闭
     */
    fun onGamePageClose()

    /**
     * 游戏页面发布
     *
     * @param gameId 游戏 id
     */
    fun onGamePublish(gameId: String)

    /**
     * 游戏页面获取草稿内容
     *
     * @param call 回调，参数 content: String 为草稿内容
     */
    fun onGetGameDraft(call: (String) -> Unit)

    /**
     * 游戏页面切换版本
     *
     * @param gameId 游戏 id
     * @param coverUrl 游戏封面图
     * @param version 切换后的版本
     */
    fun onGameSwitchVersion(gameId: String, coverUrl: String, version: Int)

    /**
     * 游戏创作结束
     *
     * @param coverUrl 封面图
     */
    fun onGameCreateEnd(coverUrl: String?)

    /**
     * 游戏页更新封面及草稿内容
     *
     * @param coverUrl 封面图
     * @param content 游戏草稿内容
     */
    fun onSetGameDraft(coverUrl: String, content: String)
}
