/*
 * Shows the read history from DownloadHistoryViewModel in a ContentListAdapter, with pull-up
 * paging and a reset driven by a broadcast. onCreateView registers a receiver on the activity for
 * ReadRefreshListener, installs the adapter and layout manager, then observes liveData so each
 * list toggles the empty text and is diffed into the adapter. Load-more sets flag to true before
 * calling findDownloadHistory(). The broadcast sets it to false before calling
 * findDownloadHistory(false, null), so only updates before the first load-more, or after a reset,
 * scroll to the top.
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
import top.elnera.app.R
import top.elnera.app.ui.view.BaseFragment
import top.elnera.app.ui.view.content.ContentListRecyclerViewAdapter
import top.elnera.app.ui.view.content.list.ContentListAdapter
import top.elnera.app.ui.viewmodel.DownloadHistoryViewModel

class FragmentReadHistory : BaseFragment() {
    private val TAG = "FragmentReadHistory"
    private lateinit var rootView: View
    // true while loading more items, so the list is not scrolled back to the top
    private var flag = false
    /**
     * Declared as the base ContentListRecyclerViewAdapter, though a ContentListAdapter is stored
     * here; notifyDiff is called through the base type.
     */
    private var contentListRecyclerViewAdapter: ContentListRecyclerViewAdapter? = null
    private var readRefreshReceiver: MyReceiver? = null

    /**
     * Fragment-scoped, so the list survives a recreated view, and the new observer gets the last
     * published value at once.
     */
    private val downloadHistoryViewModel: DownloadHistoryViewModel by lazy {
        ViewModelProvider(this).get(DownloadHistoryViewModel::class.java)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_historyrecyclerview, container, false)
        val myReceiver = MyReceiver()
        // Stored before registering so onDestroyView can unregister this same instance.
        readRefreshReceiver = myReceiver
        val intentFilter = IntentFilter()
        intentFilter.addAction("ReadRefreshListener")
        // If activity is null nothing is registered, and onDestroyView skips the unregister the
        // same way.
        activity?.registerReceiver(myReceiver, intentFilter)
        contentListRecyclerViewAdapter = ContentListAdapter(requireContext(), ArrayList())
        rootView.findViewById<RecyclerView>(R.id.recyclerView).adapter = contentListRecyclerViewAdapter
        setRecyclerViewProperties()
        // Tied to viewLifecycleOwner so no update reaches an old rootView. Example: 0 items shows
        // text_view; 5 items hides it, goes to notifyDiff, and scrolls to item 0 unless a
        // load-more set flag.
        downloadHistoryViewModel.liveData.observe(viewLifecycleOwner) {
            if (it.size == 0) {
                rootView.findViewById<TextView>(R.id.text_view).visibility = View.VISIBLE
            } else {
                rootView.findViewById<TextView>(R.id.text_view).visibility = View.GONE
            }
            Log.d(TAG, "收到阅读数量-->" + it.size)
            contentListRecyclerViewAdapter!!.notifyDiff(it)
            if (!flag) rootView.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
        }
        setRefreshListener()

        return rootView
    }

    override fun onDestroyView() {
        // Must match the registration in onCreateView, or the activity keeps a receiver for a
        // fragment with no view.
        readRefreshReceiver?.let { activity?.unregisterReceiver(it) }
        readRefreshReceiver = null
        super.onDestroyView()
    }

    private fun setRecyclerViewProperties() {
        val linearLayoutManager = LinearLayoutManager(requireContext())
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        linearLayoutManager.reverseLayout = false
        linearLayoutManager.isSmoothScrollbarEnabled = true
        linearLayoutManager.isAutoMeasureEnabled = true
        rootView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        rootView.findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
    }

    private fun setRefreshListener() {
        // Pull-down refresh is disabled, so a reset comes only from the ReadRefreshListener
        // broadcast.
        rootView.findViewById<SmartRefreshLayout>(R.id.id_swipe_refresh_content).setEnableRefresh(false)

        rootView.findViewById<SmartRefreshLayout>(R.id.id_swipe_refresh_content).setOnLoadMoreListener {
            flag = true
            downloadHistoryViewModel.findDownloadHistory()
            // Closes the load-more footer right after the request is issued, without waiting for
            // the observer.
            it.finishLoadMore(true)
        }
    }

    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(p0: Context?, p1: Intent?) {
            when (p1?.action) {
                "ReadRefreshListener" -> {
                    flag = false
                    // flag was just cleared, so false is passed as the first argument, and the
                    // update that follows scrolls the list back to the top.
                    downloadHistoryViewModel.findDownloadHistory(flag, null)
                }
            }
        }
    }
}
