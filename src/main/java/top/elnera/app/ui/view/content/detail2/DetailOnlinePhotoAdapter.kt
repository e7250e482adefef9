/*
 * Binds a list of StarNodeProto entries to circular photo items in a RecyclerView, and each item
 * shows a status icon whose visibility follows one flag shared by the whole adapter. For each
 * bound item the adapter asks MeViewModel for an online count list, keyed by the node id. The
 * photo becomes clickable only when that callback returns, and a click opens a
 * BottomDialogFragment for the content key and that node. The context must be an
 * AppCompatActivity, because the view models, the switch to the UI thread and the dialog's
 * fragment manager all cast it.
 */
package top.elnera.app.ui.view.content.detail2

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import de.hdodenhof.circleimageview.CircleImageView

import top.elnera.app.R
import top.elnera.app.ui.viewmodel.ContentViewModel
import top.elnera.app.ui.viewmodel.MeViewModel
import top.elnera.app.ui.viewmodel.ReviewDiscussViewModel
import top.elnera.app.util.PhotoUtil
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto
import top.elnera.core.rpc.proto.protoentity.ListStarTransferProto
import top.elnera.core.rpc.proto.protoentity.ReviewProto
import top.elnera.core.rpc.proto.protoentity.StarNodeProto

class DetailOnlinePhotoAdapter(private var context: Context,private val contentProto: FileBlockKeyProto): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TAG = DetailOnlinePhotoAdapter::class.simpleName
    private var photoList: ArrayList<StarNodeProto> = ArrayList()
    private var flagStatus = true
    private var reviewList : ArrayList<ReviewProto> = ArrayList()
    private var x: Double? = null
    private var y: Double? = null
    private val gson = Gson()

    private val meViewModel by lazy {
        ViewModelProviders.of(context as FragmentActivity).get(MeViewModel::class.java)
    }
    private val reviewDiscussViewModel by lazy {
        ViewModelProviders.of(context as FragmentActivity).get(ReviewDiscussViewModel::class.java)
    }
    private val contentViewModel by lazy {
        ViewModelProviders.of(context as FragmentActivity).get(ContentViewModel::class.java)
    }

    /**
     * Only the list reference is replaced and nothing is notified, so the caller must trigger a
     * notify call before rows reflect the new list; getItemCount reads this list directly.
     */
    fun setPhotoList(photoList: ArrayList<StarNodeProto>) {
        this.photoList = photoList
    }

    /**
     * Only rows bound after the change pick it up, so a row already on screen keeps its icon state
     * until it is rebound.
     */
    fun setFlageStatue(flag: Boolean){
        this.flagStatus = flag
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.content_online_item, parent, false)
        return OnlinePhotoHolder(view)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val viewHolder = holder as OnlinePhotoHolder
        if(flagStatus){
            viewHolder.imageStatus.visibility = View.VISIBLE
        }else{
            viewHolder.imageStatus.visibility = View.GONE
        }
        viewHolder.photoImage.setImageResource(PhotoUtil.findResource(photoList[position].photo))
        val node = photoList[position]
        // The node is kept as the view's tag so the asynchronous callback below can tell whether
        // this holder has since been recycled for another node.
        viewHolder.photoImage.tag = node
        // Clears the listener left from the holder's previous node, so a recycled row cannot open
        // the dialog for an old node while the new lookup is pending.
        viewHolder.photoImage.setOnClickListener(null)
        meViewModel.findOnlineCountList(node.node.id){
            val listStarTransferProto = it.data as ListStarTransferProto
            listStarTransferProto.starTransferProtoList
            (context as AppCompatActivity).runOnUiThread {
                // Identity check: if the holder was rebound to a different node before the lookup
                // returned, the stale result is dropped and no listener for the wrong node is
                // attached.
                if (viewHolder.photoImage.tag !== node) return@runOnUiThread
                viewHolder.photoImage.setOnClickListener {
                    var bottomDialogFragment = BottomDialogFragment(context,contentProto , node)
                    bottomDialogFragment.show((context as AppCompatActivity).supportFragmentManager, "1")
                }
            }
        }
        }


    override fun getItemCount(): Int {
        return photoList.size
    }

    inner class OnlinePhotoHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var photoImage: CircleImageView = itemView.findViewById(R.id.online_photo)

        var imageStatus: ImageView = itemView.findViewById(R.id.image_status)

        var distance: TextView = itemView.findViewById(R.id.distance)

    }

}
