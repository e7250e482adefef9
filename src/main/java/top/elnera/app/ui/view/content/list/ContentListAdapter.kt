/*
 * Creates a list row for each view type from 1 to 7 (text, audio, video, and one to four
 * pictures), each with its own layout and holder. Every row gets a click listener that reads the
 * hex key shown in its contentKeyHex text and decodes it. It then finds the proto with equal key
 * bytes in currentDatas and passes that proto to goDetail. Because the item is found by key
 * content rather than adapter position, the click resolves to whatever the row shows at that
 * moment. goDetail is open, so a subclass can send clicks to a different screen.
 */
package top.elnera.app.ui.view.content.list

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Arrays
import org.spongycastle.util.encoders.Hex
import top.elnera.app.R
import top.elnera.app.ui.view.content.ContentListRecyclerViewAdapter
import top.elnera.app.ui.view.content.detail2.ContentDetailActivity
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto

/**
 * 内容列表
 */
open class ContentListAdapter(context: Context, fileBlockKeyProtoList: List<FileBlockKeyProto>) :
    ContentListRecyclerViewAdapter(context, fileBlockKeyProtoList) {

    private val TAG = ContentListAdapter::class.java.simpleName


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // These stay null unless viewType is 1 to 7, and both are force-unwrapped below, so any
        // other type throws when the holder is created.
        var viewHolder: RecyclerView.ViewHolder? = null
        var itemView: View? = null

        // 根据布局的类型 创建不同的item视图
        when (viewType) {
            1 -> { // 文本
                itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_content_list_text, parent, false
                )
                viewHolder =
                    TextViewHolder(itemView, contentViewModel, context)
            }
            2 -> { // 音频
                itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_content_list_audio, parent, false
                )
                viewHolder =
                    AudioViewHolder(itemView, contentViewModel, context)
            }
            3 -> { // 视频
                itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_content_list_video, parent, false
                )
                viewHolder =
                    VideoViewHolder(itemView, contentViewModel, context)
            }
            4 -> { // 一张图片
                itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_content_list_picture1, parent, false
                )
                viewHolder =
                    PictureViewHolder(itemView, contentViewModel, context)
            }
            5 -> { // 两张图片
                Log.d(TAG, "ITEM_PICTURE2 ->")
                itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_content_list_picture2, parent, false
                )
                viewHolder =
                    Picture2ViewHolder(itemView, contentViewModel, context)
            }
            6 -> { // 三张图片
                itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_content_list_picture3, parent, false
                )
                viewHolder =
                    Picture3ViewHolder(itemView, contentViewModel, context)
            }
            7 -> { // 四张图片
                itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_content_list_picture4, parent, false
                )
                viewHolder =
                    Picture4ViewHolder(itemView, contentViewModel, context)
            }
            else -> {}
        }

        // Attached once per created holder; the key is read at click time, so it reflects the
        // latest item bound to the recycled row.
        itemView!!.setOnClickListener {
            // Every layout above must contain a view with this id, or the text lookup fails for
            // that row type.
            val contentKeyHex = it.findViewById<TextView>(top.elnera.app.release.R.id.contentKeyHex)
            val hexKey = contentKeyHex.text.toString()
            Log.d(TAG, "内容key-->$hexKey")
            // This reverses the holder's Hex.toHexString, so "0aff" yields the bytes 0x0A, 0xFF.
            val key = Hex.decode(hexKey)

            // 根据key 找到对应实体
            val flieBlockKeyProto =
                findProtoByKey(
                    currentDatas,
                    key
                )
            // If no item has the decoded key, null is passed on to goDetail.
            goDetail(context, flieBlockKeyProto)
        }

        return viewHolder!!
    }

    /** 跳转到内容详情页*/
    open fun goDetail(context: Context?, contentProto: FileBlockKeyProto?) {
        Log.d(TAG, "跳转到内容详情页-->" + (contentProto?.fileName ?: "null"))
        // A null context only logs the error and opens nothing.
        if (context != null) {
            ContentDetailActivity.start(context, contentProto)
        } else Log.e(TAG, "跳转到内容详情页-->" + "context = null")
    }

    /** 从列表中查找指定元素**/
    private fun findProtoByKey(
        currentDatas: List<FileBlockKeyProto>,
        key: ByteArray
    ): FileBlockKeyProto? {
        // A linear scan where the first match wins, so with duplicate keys the earliest item is
        // returned.
        var flieBlockKeyProto: FileBlockKeyProto? = null
        for (contentBlockKeyProto in currentDatas) {
            // Arrays.equals compares the bytes, which is needed because the decoded array is
            // always a new object and would never be reference-equal to an item's key.
            if (Arrays.equals(key, contentBlockKeyProto.key)) {
                flieBlockKeyProto = contentBlockKeyProto
                break
            }
        }
        return flieBlockKeyProto
    }
}
