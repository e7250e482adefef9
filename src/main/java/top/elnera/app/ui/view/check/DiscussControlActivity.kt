/*
 * Lists reported comments. The activity wires the adapter into the RecyclerView, sets the view
 * model's type, observes its LiveData, and only then calls refreshData, so each emitted list
 * replaces the adapter's data and redraws the rows.
 */
package top.elnera.app.ui.view.check

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import top.elnera.app.R
import top.elnera.app.ui.view.BaseActivity
import top.elnera.app.ui.viewmodel.ImpeachListViewModel
import top.elnera.core.rpc.proto.protoentity.ReviewProto

/**
 * @Description 观点管控
 */
class DiscussControlActivity: BaseActivity() {

    private var discussAdapter: DiscussControlAdapter? = null
    private val TAG = DiscussControlActivity::class.java.simpleName
    /**
     * Scoped to this activity, so the adapter's own ViewModelProvider lookup gets this same
     * instance.
     */
    private val impeachViewModel by lazy {
        ViewModelProvider(this).get(ImpeachListViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discuss_control)

        discussAdapter = DiscussControlAdapter(this,this)
        findViewById<RecyclerView>(R.id.id_recycler_view_content).adapter = discussAdapter
        findViewById<RecyclerView>(R.id.id_recycler_view_content).layoutManager = LinearLayoutManager(this)


        impeachViewModel.setType("4")
        impeachViewModel.getLiveData().observe(this){
            // setListReviewProto only swaps the list reference. notifyDataSetChanged is what makes
            // the rows redraw.
            discussAdapter?.setListReviewProto(it as ArrayList<ReviewProto>)
            runOnUiThread {
                discussAdapter?.notifyDataSetChanged()
            }
        }
        impeachViewModel.refreshData()
    }

}
