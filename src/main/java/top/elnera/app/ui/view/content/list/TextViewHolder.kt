/*
 * Binds one text content entry (a FileBlockKeyProto) to a RecyclerView row. The title and tag come
 * from the file name, while the timestamp, hex key and transfer count are set directly, and the
 * author name is looked up asynchronously. setData is called on every bind, and boundItem records
 * which entry the row currently shows, so a lookup that finishes after the row was rebound to
 * another entry cannot overwrite the author. Tapping the tag opens ContentTagActivity with that
 * tag as its extra.
 */
package top.elnera.app.ui.view.content.list

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import org.spongycastle.util.encoders.Hex
import top.elnera.app.release.R
import top.elnera.app.ui.view.content.detail2.ContentTagActivity
import top.elnera.app.ui.viewmodel.ContentViewModel
import top.elnera.app.ui.viewmodel.ReviewDiscussViewModel
import top.elnera.app.util.TagView
import top.elnera.app.widget.CircleImageView
import top.elnera.consumerstar.utils.StarTimeUtil
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto
import top.elnera.core.rpc.proto.protoentity.StarNodeProto
import top.elnera.core.util.StringUtil

class TextViewHolder(itemView: View, viewModel: ContentViewModel, private val context: Context) : RecyclerView.ViewHolder(itemView){
    /**
     * Resolved on first use from the hosting activity, so the context passed in must be a
     * FragmentActivity; the same cast is made again when the author result is posted back.
     */
    private val reviewDiscussViewModel: ReviewDiscussViewModel by lazy {
        ViewModelProvider(context as FragmentActivity).get(
                ReviewDiscussViewModel::class.java)
    }
    private val contentKeyHex = itemView.findViewById<TextView>(R.id.contentKeyHex)
    private val textTitle = itemView.findViewById<TagView>(top.elnera.app.R.id.id_content_text_title)
    private val textAuthor = itemView.findViewById<TextView>(top.elnera.app.R.id.id_content_text_author)
    private val authorName = itemView.findViewById<TextView>(top.elnera.app.R.id.authorName)
    private val textTimestamp = itemView.findViewById<TextView>(top.elnera.app.R.id.id_content_text_timestamp)
    private val transferCount = itemView.findViewById<TextView>(R.id.transferCount)
    val ivHeader: ImageView = itemView.findViewById<CircleImageView>(top.elnera.app.R.id.iv_header)
    val location = itemView.findViewById<ImageView>(top.elnera.app.R.id.location)

    private var contentViewModel: ContentViewModel = viewModel

    /**
     * Entry last passed to setData; the author callback compares it by reference against the entry
     * it was started for.
     */
    private var boundItem: FileBlockKeyProto? = null

    fun setData(contentBlockKeyProto: FileBlockKeyProto) {
        val title = StringUtil.summary(contentBlockKeyProto.fileName)
        textTitle.text = title
        authorName.text = StringUtil.theme(contentBlockKeyProto.fileName)
        authorName.setOnClickListener {//跳转至以标签内容为标题的页面
            val intent = Intent(context, ContentTagActivity::class.java)
            intent.putExtra("tag", authorName.text.toString())
            context.startActivity(intent)
        }
        // When the file name yields no tag, the tag view is hidden and the author view takes its
        // place; otherwise only the tag is shown.
        if (authorName.text.toString() == ""){
            authorName.visibility = View.GONE
            textAuthor.visibility = View.VISIBLE
        } else {
            authorName.visibility = View.VISIBLE
            textAuthor.visibility = View.GONE
        }
        boundItem = contentBlockKeyProto
        // Clears the previous entry's author so a recycled row shows nothing until this entry's
        // lookup returns.
        textAuthor.text = ""
        reviewDiscussViewModel.findStarNodeProto(contentBlockKeyProto.author){
            val starNodeProto = it.data as StarNodeProto
            (context as FragmentActivity).runOnUiThread {
                // The row may have been rebound while the lookup ran, so only the entry still
                // bound gets its author written.
                if (boundItem === contentBlockKeyProto) {
                    textAuthor.text = starNodeProto.name
                }
            }
        }
        val timestamp: String = StarTimeUtil.shortTimeStr(contentBlockKeyProto.timestamp)
        textTimestamp.text = timestamp
        // Renders each key byte as two lowercase hex digits, e.g. bytes 0x0A, 0xFF give 0aff.
        contentKeyHex.text = Hex.toHexString(contentBlockKeyProto.key)
        transferCount.text = contentBlockKeyProto.transferCount.toString()
    }



}
