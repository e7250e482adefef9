/*
 * Shows one friend's upload history in a vertical list that grows by pull-up loading and resets
 * when a broadcast arrives. The friend comes from the arguments, and its node is handed to the
 * fragment-scoped UploadHistoryViewModel. Each list the view model publishes is pushed into
 * UploadHistoryAdapter and toggles the empty-state text. Load-more sets flag to true and the
 * broadcast sets it back to false, which decides whether an update jumps to the top. The receiver
 * registered in onCreateView is unregistered in onDestroyView, one pair per view.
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
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import top.elnera.app.R
import top.elnera.app.ui.view.BaseFragment
import top.elnera.app.ui.viewmodel.UploadHistoryViewModel
import top.elnera.consumerstar.entity.room.ChatFriendEntity

class FragmentHomePageUploadHistory() : BaseFragment() {
    // The friend travels in the arguments as JSON, as HomePageActivity's intent carries it, so the
    // fragment the system rebuilds with the empty constructor shows the same friend.
    constructor(chatFriendEntity: ChatFriendEntity) : this() {
        arguments = Bundle().apply { putString("chatFriendEntity", Gson().toJson(chatFriendEntity)) }
    }
    /**
     * Parsed once, on first use; requireArguments throws if no arguments bundle is set, so the
     * fragment needs the secondary constructor's arguments before onCreateView runs.
     */
    private val chatFriendEntity by lazy {
        Gson().fromJson(requireArguments().getString("chatFriendEntity"), ChatFriendEntity::class.java)
    }
    private val TAG = "FragmentHomePageUploadHistory"
    private lateinit var rootView: View
    private var uploadHistoryAdapter: UploadHistoryAdapter? = null
    /**
     * Scoped to the fragment, not its view, so the loaded list outlives a destroy and recreate of
     * the view, and LiveData hands the last value to the next observer.
     */
    private val uploadHistoryViewModel: UploadHistoryViewModel by lazy {
        ViewModelProvider(this).get(UploadHistoryViewModel::class.java)
    }

    // true while loading more items, so the list is not scrolled back to the top
    private var flag = false
    /**
     * Kept so onDestroyView unregisters the very instance that was registered; it is null while no
     * view exists.
     */
    private var refreshReceiver: MyReceiver? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_upload_history, container, false)
        val myReceiver = MyReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("HomeuploaddRefreshListener")
        // Registered on the hosting activity; if activity is null nothing is registered, and the
        // unregister call is skipped in the same way.
        activity?.registerReceiver(myReceiver, intentFilter)
        refreshReceiver = myReceiver
        val node = chatFriendEntity.friendNode
        // The node is set before the observer and the listeners are attached, so the first
        // load-more or broadcast already has it.
        uploadHistoryViewModel.setNode(node)
        uploadHistoryAdapter = UploadHistoryAdapter(requireContext(), ArrayList())
        rootView.findViewById<RecyclerView>(R.id.recyclerView).adapter = uploadHistoryAdapter
        setRecyclerViewProperties()

        // Bound to viewLifecycleOwner, so the observer goes away with the view and never touches
        // an old rootView. Example: an empty list shows text_view; a list of 3 hides it, is passed
        // to notifyDiff, and with flag false the list jumps to item 0.
        uploadHistoryViewModel.liveDataFriend.observe(viewLifecycleOwner) {
            Log.d(TAG, "观察者收到-->" + it.size)
            if (it.size == 0) {
                rootView.findViewById<TextView>(R.id.text_view).visibility = View.VISIBLE
            } else {
                rootView.findViewById<TextView>(R.id.text_view).visibility = View.GONE
            }
            uploadHistoryAdapter!!.notifyDiff(it)
            if (!flag) rootView.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
        }

        setRefreshListener()

        return rootView
    }

    override fun onDestroyView() {
        // Skipping this would leave the activity holding a receiver that calls into a fragment
        // whose view is gone.
        refreshReceiver?.let { activity?.unregisterReceiver(it) }
        refreshReceiver = null
        super.onDestroyView()
    }

    private fun setRecyclerViewProperties() {
        val linearLayoutManager = LinearLayoutManager(requireContext())
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        linearLayoutManager.reverseLayout = false
        linearLayoutManager.isSmoothScrollbarEnabled = true
        linearLayoutManager.isAutoMeasureEnabled = true
        rootView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        // Tells RecyclerView that its own size does not depend on the adapter contents, so data
        // changes need no relayout of the list itself.
        rootView.findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
    }

    private fun setRefreshListener() {
        // Pull-down refresh is off; a reset comes only through the broadcast, and the layout
        // serves pull-up load-more alone.
        rootView.findViewById<SmartRefreshLayout>(R.id.id_swipe_refresh_content).setEnableRefresh(false)

        rootView.findViewById<SmartRefreshLayout>(R.id.id_swipe_refresh_content).setOnLoadMoreListener {
            flag = true
            uploadHistoryViewModel.findFriendUploadHistory()
            // Called right after the request is issued, not from the observer, so the footer
            // closes without waiting for the list update.
            it.finishLoadMore(true)
        }
    }

    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(p0: Context?, p1: Intent?) {
            when (p1?.action) {
                "HomeuploaddRefreshListener" -> {
                    // Clearing flag first makes the update that follows scroll to the top, unlike
                    // a load-more update.
                    flag = false
                    uploadHistoryViewModel.findFriendUploadHistory(false, null)
                }
            }
        }
    }
}
