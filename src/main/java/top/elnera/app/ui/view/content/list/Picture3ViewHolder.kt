/*
 * Binds one FileBlockKeyProto to a list row with three picture slots. setData puts placeholders in
 * all three images and fills the title, theme label, timestamp, hex key and transfer count. It
 * then requests the author's node name through ReviewDiscussViewModel and applies it on the UI
 * thread only if the author view's tag still holds the same proto. Finally, it queues a
 * ThumbnailDownload with the three image views on the shared ThumbnailDownloadQueue. The context
 * must be a FragmentActivity for both the view model lookup and runOnUiThread.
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
import top.elnera.app.ui.view.content.download.thumbnail.ThumbnailDownload
import top.elnera.app.ui.view.content.download.thumbnail.ThumbnailDownloadQueue
import top.elnera.app.ui.viewmodel.ContentViewModel
import top.elnera.app.ui.viewmodel.ReviewDiscussViewModel
import top.elnera.app.util.TagView
import top.elnera.consumerstar.utils.StarTimeUtil
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto
import top.elnera.core.rpc.proto.protoentity.StarNodeProto
import top.elnera.core.util.StringUtil

class Picture3ViewHolder constructor(itemView: View, viewModel: ContentViewModel, private val context: Context):
    RecyclerView.ViewHolder(itemView){
    /**
     * Lazily created and scoped to the hosting activity, so every holder in that activity shares
     * one instance. The cast fails with ClassCastException for a non-activity context.
     */
    private val reviewDiscussViewModel by lazy {
        ViewModelProvider(context as FragmentActivity)[ReviewDiscussViewModel::class.java]
    }
    private val contentKeyHex: TextView = itemView.findViewById(R.id.contentKeyHex)
    private val pictureTimestamp: TextView = itemView.findViewById(top.elnera.app.R.id.id_content_three_timestamp)
    private val pictureAuthor: TextView = itemView.findViewById(top.elnera.app.R.id.id_content_three_author)
    private val pictureTitle: TagView = itemView.findViewById(top.elnera.app.R.id.id_content_three_title)


    private val pictureImageFirst: ImageView = itemView.findViewById(top.elnera.app.R.id.id_content_picture1)
    private val pictureImageSecond: ImageView = itemView.findViewById(top.elnera.app.R.id.id_content_picture2)
    private val pictureImageThird: ImageView = itemView.findViewById(top.elnera.app.R.id.id_content_picture3)


    private val transferCount: TextView = itemView.findViewById(top.elnera.app.R.id.three_transferCount)
    private val authorName: TextView = itemView.findViewById(R.id.authorName)
    val ivHeader: ImageView = itemView.findViewById(R.id.iv_header)
    val location: ImageView = itemView.findViewById(top.elnera.app.R.id.location)


    private var contentViewModel: ContentViewModel = viewModel




    fun setData(contentProto: FileBlockKeyProto) {

        // Placeholders are set first so a recycled holder does not keep the previous row's three
        // pictures.
        pictureImageFirst.setImageResource(top.elnera.app.R.drawable.ic_picture_pretermit)
        pictureImageSecond.setImageResource(top.elnera.app.R.drawable.ic_picture_pretermit)
        pictureImageThird.setImageResource(top.elnera.app.R.drawable.ic_picture_pretermit)
        val title = StringUtil.summary(contentProto.fileName)
        pictureTitle.text = title
        authorName.text = StringUtil.theme(contentProto.fileName)
        // The listener reads the label's text when clicked, so a rebound holder opens
        // ContentTagActivity with the current theme as "tag".
        authorName.setOnClickListener {
            val intent = Intent(context, ContentTagActivity::class.java)
            intent.putExtra("tag", authorName.text.toString())
            context.startActivity(intent)
        }
        // Only one of the two labels shows. An empty theme hides the theme label and shows the
        // author label instead; otherwise, the reverse.
        if(authorName.text.toString() == ""){
            authorName.visibility = View.GONE
            pictureAuthor.visibility = View.VISIBLE
        } else {
            authorName.visibility = View.VISIBLE
            pictureAuthor.visibility = View.GONE
        }

        // The author's node name arrives asynchronously; show it on the UI thread
        pictureAuthor.tag = contentProto
       // The lookup uses the proto's author field; the callback may run after this holder has been
       // rebound.
       reviewDiscussViewModel.findStarNodeProto(contentProto.author){
            // The result's data must be a StarNodeProto, or the cast throws.
            val starNodeProto = it.data as StarNodeProto
            (context as FragmentActivity).runOnUiThread {
                // The view tag set just before the lookup marks the current binding. A later
                // setData replaces it, so an identity mismatch means the reply belongs to an older
                // row and is ignored.
                if (pictureAuthor.tag === contentProto) {
                    pictureAuthor.text = starNodeProto.name
                }
            }
        }
        val timestamp = StarTimeUtil.shortTimeStr(contentProto.timestamp)
        pictureTimestamp.text = timestamp
        // Hex.toHexString yields two lowercase characters per key byte; for example, 0x0A 0xFF
        // becomes "0aff".
        contentKeyHex.text = Hex.toHexString(contentProto.key)
        transferCount.text = contentProto.getTransferCount().toString()

        // The three views are passed in slot order, first to third, matching the layout.
        val imageViewList = ArrayList<ImageView>()
        imageViewList.add(pictureImageFirst)
        imageViewList.add(pictureImageSecond)
        imageViewList.add(pictureImageThird)

        val thumbnailDownload = ThumbnailDownload(contentViewModel,contentProto, imageViewList)
        // Handed to the singleton queue, so the thumbnail work happens outside this bind call.
        ThumbnailDownloadQueue.getInstance().add(thumbnailDownload)
    }

}
