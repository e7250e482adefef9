/*
 * Shows the upload history as a vertical list whose rows come from UploadHistoryViewModel's
 * liveData, with an empty-state text when the list is empty. Two paths start a reload. The
 * load-more gesture calls findMoreUploadHistory and sets flag to true. The
 * "historyRefreshListener" broadcast sets flag to false and calls findUploadHistory. The observer
 * reads flag to decide whether to jump back to the top. The receiver is registered in onCreateView
 * and unregistered in onDestroyView, so its lifetime matches the view's.
 */
package top.elnera.app.ui.view.content.history

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import top.elnera.app.R
import top.elnera.app.ui.view.BaseFragment
import top.elnera.app.ui.viewmodel.UploadHistoryViewModel

/**
 * 上传历史记录
 */
class FragmentUploadHistory: BaseFragment() {

    private val TAG = FragmentUploadHistory::class.java.simpleName

    /**
     * Scoped to this fragment; it is first created when onCreateView subscribes to liveData.
     */
    private val uploadHistoryViewModel: UploadHistoryViewModel by lazy {
        ViewModelProvider(this).get(UploadHistoryViewModel::class.java)
    }

    private lateinit var rootView: View

    /**
     * Holds the exact instance that was registered so onDestroyView can unregister it; it is
     * cleared afterwards so a later teardown does not unregister it twice.
     */
    private var historyReceiver: MyReceiver? = null

    /**
     * True after a load-more and false after a broadcast refresh; it stays true until the next
     * broadcast arrives.
     */
    private var flag:Boolean = false;

    private lateinit var uploadHistoryAdapter: UploadHistoryAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(
            R.layout.fragment_upload_history,
            container, false
        )

        // 动态注册广播
        val receiver = MyReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("historyRefreshListener")
        // Registered on the hosting activity, so the matching unregister in onDestroyView also
        // goes through activity.
        activity?.registerReceiver(receiver, intentFilter)
        historyReceiver = receiver

        // Starts empty; rows arrive only through notifyDiff in the observer below.
        uploadHistoryAdapter = UploadHistoryAdapter(requireContext(), ArrayList())

        rootView.findViewById<RecyclerView>(R.id.recyclerView).adapter = uploadHistoryAdapter

        setRecyclerViewProperties()

        // Tied to viewLifecycleOwner, so a recreated view gets a new observer and the old one
        // stops with the old view.
        uploadHistoryViewModel.liveData.observe(viewLifecycleOwner) {
            Log.d(TAG,"观察者收到-->"+it.size)
            // An empty list shows the text_view placeholder, and any non-empty list hides it.
            if (it.size ==0){
                rootView.findViewById<TextView>(R.id.text_view).visibility = View.VISIBLE
            }
            else{
                rootView.findViewById<TextView>(R.id.text_view).visibility = View.GONE
            }

            uploadHistoryAdapter.notifyDiff(it)

            // Only a broadcast refresh scrolls to the top; after a load-more the user stays where
            // the appended page was added.
            if (!flag){
                rootView.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
            }

        }

        setRefreshListener()

        return rootView
    }

    override fun onDestroyView() {
        historyReceiver?.let { activity?.unregisterReceiver(it) }
        historyReceiver = null
        super.onDestroyView()
    }

    /** 定制RecyclerView属性**/
    private fun setRecyclerViewProperties(){
        val linearLayoutManager = LinearLayoutManager(requireContext())
        // A vertical, non-reversed layout puts index 0 at the top, which is what
        // scrollToPosition(0) in the observer relies on.
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        linearLayoutManager.reverseLayout = false
        linearLayoutManager.isSmoothScrollbarEnabled = true
        linearLayoutManager.isAutoMeasureEnabled = true
        rootView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        rootView.findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
    }

    private fun setRefreshListener(){
        // Pull-to-refresh is turned off; a fresh load comes only from the broadcast, and the
        // gesture only loads more.
        rootView.findViewById<SmartRefreshLayout>(R.id.id_swipe_refresh_content).setEnableRefresh(false)
        // The load-more spinner is finished right after the request is made, not when the new data
        // reaches the observer.
        rootView.findViewById<SmartRefreshLayout>(R.id.id_swipe_refresh_content).setOnLoadMoreListener { refreshLayout: RefreshLayout ->
            flag = true
            // 加载更多
            uploadHistoryViewModel.findMoreUploadHistory()
            // 结束加载
            refreshLayout.finishLoadMore(true)
        }
    }

    /**
     * Inner so it can write flag and reach the fragment's ViewModel.
     */
    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
                when(intent?.action){
                    "historyRefreshListener" -> {
                        // Reset first so both the argument passed to findUploadHistory and the
                        // observer's scroll check see false.
                        flag =false
                        uploadHistoryViewModel.findUploadHistory(flag,null)
                    }
                }
        }
    }


}
