package top.elnera.app.ui.view.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import top.elnera.app.ui.view.chat.ChatRecordActivity
import top.elnera.consumerstar.config.StarContext
import top.elnera.consumerstar.entity.room.ChatFriendEntity
import top.elnera.consumerstar.service.chat.IChatFriendService
import top.elnera.core.data.Node
import top.elnera.core.rpc.message.Response
import top.elnera.core.util.SpringUtil

/**
 * The tab host as the start screens open it: NavigationActivity, with the friend of a push link
 * (friendId, " " when there is none) opened in a chat on top.
 */
class NavActivity : NavigationActivity() {

    companion object {
        private const val TAG = "NavActivity"

        /**
         * loginCount (0 on the first login) goes along as the "login" extra, as between the start
         * screens; CoverActivity passes none.
         */
        @JvmOverloads
        fun actionStart(activity: Activity, nebulaNode: Node, friendId: String?, loginCount: Int = 1) {
            val intent = Intent(activity, NavActivity::class.java)
            intent.putExtra("host", nebulaNode.host)
            intent.putExtra("port", nebulaNode.port)
            intent.putExtra("hexId", nebulaNode.hexId)
            intent.putExtra("friendId", friendId)
            intent.putExtra("login", loginCount)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val friendId = intent.getStringExtra("friendId")
        // Not again when the host is recreated (e.g. on a night-mode switch).
        if (savedInstanceState == null && !friendId.isNullOrBlank()) {
            openChat(friendId.trim())
        }
    }

    /**
     * 打开推送消息的好友聊天：好友名称从服务器获取，本地有备注时一并带上
     */
    private fun openChat(friendId: String) {
        val myId = StarContext.instance.getMyNode()?.hexId ?: return
        SpringUtil.getBean(IChatFriendService::class.java).findFromServerById(myId, friendId) { result ->
            val friendEntity = (result as Response<*>).data as ChatFriendEntity?
            Log.d(TAG, "推送好友-->$friendEntity")
            if (friendEntity != null) {
                runOnUiThread { ChatRecordActivity.startWithParam(this, friendEntity) }
            }
        }
    }
}
