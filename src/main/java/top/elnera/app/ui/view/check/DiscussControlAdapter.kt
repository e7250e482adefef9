/*
 * Binds reported comments to rows and handles actions on them. Each row shows the comment text and
 * its content key as hex. A tap decodes that hex, looks the content up through
 * FindContentsService, and opens ContentDetailActivity with the result. A long press opens a popup
 * whose buttons call the shared ImpeachListViewModel to withdraw the report or delete the comment.
 * The activity supplies the list and must notify the adapter of changes.
 */
package top.elnera.app.ui.view.check

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import org.spongycastle.util.encoders.Hex
import top.elnera.app.R
import top.elnera.app.ui.view.content.detail2.ContentDetailActivity
import top.elnera.app.ui.viewmodel.ImpeachListViewModel
import top.elnera.consumerstar.service.find.impl.FindContentsService
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto
import top.elnera.core.rpc.proto.protoentity.ReviewProto

class DiscussControlAdapter(private val context: Context,
                            private val activity:DiscussControlActivity)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TAG = DiscussControlAdapter::class.java.simpleName

    private var listProto = ArrayList<ReviewProto>()

    /**
     * The cast requires context to be an AppCompatActivity. With the activity passed in, this is
     * the same view model instance the activity observes.
     */
    val impeachViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(ImpeachListViewModel::class.java)
    }

    /**
     * Replaces the list reference without notifying. Until the first call the list is empty and no
     * rows show.
     */
    fun setListReviewProto(listProto: ArrayList<ReviewProto>) {
        this.listProto = listProto
        Log.d(TAG,"--共有${listProto.size}条举报评论")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.activity_discuss_item, parent, false)
        val viewHolder = DiscussViewHolder(view)
        // The listener is attached once per holder but reads the hex text at click time, so after
        // recycling it follows whichever row is bound. For example, "0a1b" decodes to the bytes
        // 0x0a and 0x1b.
        view.setOnClickListener {
            val keyHex = it.findViewById<TextView>(R.id.content).text.toString()
            Log.d(TAG,"内容key-->$keyHex")
            val key = Hex.decode(keyHex)
            val service = FindContentsService()
            // 按key查找内容
            service.findContentByKey(key) { data ->
                val contentProto = data.data as FileBlockKeyProto
                ContentDetailActivity.start(context, contentProto)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as DiscussViewHolder
        viewHolder.discussText.text = listProto[position].data as CharSequence?
        viewHolder.content.text = Hex.toHexString(listProto[position].contentKey)
        // Re-attaches the long-press handler for this position's item on every bind.
        viewHolder.delete(listProto[position])
    }

    override fun getItemCount(): Int {
        return listProto.size
    }

    inner class DiscussViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var discussText = itemView.findViewById<TextView>(R.id.discuss_text)
        var content = itemView.findViewById<TextView>(R.id.content)
        var mNormalPopup: QMUIPopup? = null

        fun delete(reviewProto: ReviewProto) {
            // 复用的ViewHolder需重建弹窗，避免操作到旧的评论
            mNormalPopup = null
            itemView.setOnLongClickListener {
                if (mNormalPopup == null) {
                    mNormalPopup = QMUIPopup(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    val apiTestListView = LayoutInflater.from(context).inflate(R.layout.discuss_control_item, null, false)
                    val padding =  QMUIDisplayHelper.dp2px(context, 16)
                    apiTestListView.setPadding(padding, padding, padding, padding)
                    mNormalPopup!!.view(apiTestListView)
                    val delView = apiTestListView.findViewById<View>(R.id.deleteLayout)
                    val ignoreView = apiTestListView.findViewById<View>(R.id.ignoreLayout)
                    delView.visibility = View.VISIBLE
                    //忽略按钮
                    ignoreView.setOnClickListener {
                        // Withdraws only the report and leaves the comment itself untouched.
                        impeachViewModel.deleteImpeach(reviewProto)
                        mNormalPopup!!.dismiss()
                        Toast.makeText(context,"举报撤回成功！",Toast.LENGTH_SHORT).show()
                    }
                    //执行删除按钮
                    delView.setOnClickListener {
                        // deleteImpeach receives the item before its type is set to "1", and
                        // deleteDiscuss then receives the changed item. The change is made on the
                        // same object held in the adapter's list.
                        impeachViewModel.deleteImpeach(reviewProto)
                        reviewProto.type = "1"
                        impeachViewModel.deleteDiscuss(reviewProto)
                        mNormalPopup!!.dismiss()
                        Toast.makeText(context,"评论删除成功！",Toast.LENGTH_SHORT).show()
                    }
                }
                mNormalPopup!!.show(itemView)
                // Returning true consumes the long press, so the row's tap listener does not also
                // fire.
                true
            }
        }

    }

}
