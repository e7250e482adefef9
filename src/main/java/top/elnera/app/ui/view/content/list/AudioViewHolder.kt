/*
 * Binds one FileBlockKeyProto to an audio list row: its title, its tag label, the timestamp, the
 * hex of the key and the transfer count. The author's name is looked up asynchronously through an
 * activity-scoped ReviewDiscussViewModel. boundProto records the item the row currently shows, so
 * a late reply for a recycled row is dropped. The hex key written into contentKeyHex is read back
 * by ContentListAdapter's click handler to find the item again.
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

/**
 * context must be a FragmentActivity, because it is cast to one for the ViewModel lookup and for
 * runOnUiThread.
 */
class AudioViewHolder(itemView: View, viewModel: ContentViewModel, private val context: Context): RecyclerView.ViewHolder(itemView) {

    /**
     * Besides being displayed, this text is read by the adapter's click listener to recover the
     * item's key.
     */
    private val contentKeyHex: TextView = itemView.findViewById(R.id.contentKeyHex)
    private val audioTimestamp:TextView = itemView.findViewById(top.elnera.app.R.id.id_content_audio_timestamp)
    private val audioAuthor:TextView = itemView.findViewById(top.elnera.app.R.id.id_content_audio_author)
    private val audioTitle: TagView = itemView.findViewById(top.elnera.app.R.id.id_content_audio_title)
    private val transferCount: TextView = itemView.findViewById(R.id.transferCount)
    private val authorName: TextView = itemView.findViewById(top.elnera.app.R.id.authorName)
    val ivHeader: ImageView = itemView.findViewById<CircleImageView>(top.elnera.app.R.id.iv_header)
    val location: ImageView = itemView.findViewById(top.elnera.app.R.id.location)

    private var contentViewModel: ContentViewModel = viewModel
    /**
     * Compared by reference against the proto captured in each author-lookup callback.
     */
    private var boundProto: FileBlockKeyProto? = null


    private val reviewDiscussViewModel: ReviewDiscussViewModel by lazy {
        // Activity-scoped, so every row in the same activity shares one instance.
        ViewModelProvider(context as FragmentActivity).get(ReviewDiscussViewModel::class.java)
    }

    fun setData(contentBlockKeyProto: FileBlockKeyProto) {
        boundProto = contentBlockKeyProto
        val title = StringUtil.summary(contentBlockKeyProto.fileName)
        audioTitle.setText(title)

        authorName.setText(StringUtil.theme(contentBlockKeyProto.fileName))

        // The label text is read at click time, so the tag passed on is whatever was bound most
        // recently.
        authorName.setOnClickListener {
            val intentTag = Intent(context, ContentTagActivity::class.java)
            intentTag.putExtra("tag",authorName.text.toString())
            context.startActivity(intentTag)
        }

        // When the tag label is empty, the author field is shown in its place; otherwise the label
        // is shown and the author field is hidden, even though its text is still updated.
        if (authorName.text.toString() == ""){
            authorName.visibility = View.GONE
            audioAuthor.visibility = View.VISIBLE
        } else {
            authorName.visibility = View.VISIBLE
            audioAuthor.visibility = View.GONE
        }

        // The reply is handled off the main thread, and its data is cast to StarNodeProto before
        // the UI hop.
        reviewDiscussViewModel.findStarNodeProto(contentBlockKeyProto.author){response ->
            val user = response.data as StarNodeProto
            // 子线程
            (context as FragmentActivity).runOnUiThread {
                // If the row was bound to A and then recycled to B before A's reply came back,
                // boundProto is B, so A's name is not written.
                if (boundProto === contentBlockKeyProto) {
                    audioAuthor.text = user.name
                }
            }
        }

        val timestr = StarTimeUtil.shortTimeStr(contentBlockKeyProto.timestamp)
        audioTimestamp.text = timestr

        // For example, the key bytes 0x0A, 0xFF become "0aff", which the adapter decodes back into
        // the same bytes.
        contentKeyHex.text = Hex.toHexString(contentBlockKeyProto.key)

        transferCount.text = contentBlockKeyProto.transferCount.toString()

    }
}
