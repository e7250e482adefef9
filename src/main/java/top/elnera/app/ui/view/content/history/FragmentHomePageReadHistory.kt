/*
 * Shows a friend's reading history as a vertical list that grows only by loading more at the
 * bottom, with pull-to-refresh turned off. The view model receives the friend and loads the first
 * page, then pushes each new list through LiveData. The observer diffs that list into the adapter,
 * toggles an empty-state text and scrolls to the top unless the update came from a load-more. A
 * broadcast with the action HomereadRefreshListener reloads the list from the start. Its receiver
 * is registered in onCreateView and unregistered in onDestroyView, so each view instance holds at
 * most one registration.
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
import top.elnera.app.ui.view.content.ContentListRecyclerViewAdapter
import top.elnera.app.ui.view.content.list.ContentListAdapter
import top.elnera.app.ui.viewmodel.ChatRecordViewModel
import top.elnera.consumerstar.entity.room.ChatFriendEntity

class FragmentHomePageReadHistory() : BaseFragment() {
    // The friend travels in the arguments as JSON, as HomePageActivity's intent carries it, so the
    // fragment the system rebuilds with the empty constructor shows the same friend.
    constructor(chatFriendEntity: ChatFriendEntity) : this() {
        arguments = Bundle().apply { putString("chatFriendEntity", Gson().toJson(chatFriendEntity)) }
    }
    /**
     * Lazy, so it is parsed on first use, once the arguments exist; requireArguments throws if the
     * fragment was built with the empty constructor and no arguments were ever set.
     */
    private val chatFriendEntity by lazy {
        Gson().fromJson(requireArguments().getString("chatFriendEntity"), ChatFriendEntity::class.java)
    }
    private val TAG = "FragmentHomePageReadHistory"
    private lateinit var rootView : View
    private var contentListRecyclerViewAdapter : ContentListRecyclerViewAdapter? = null
    private val chatRecordViewModel by lazy {
        ViewModelProvider(this).get(ChatRecordViewModel::class.java)
    }
    /**
     * Set to true after a load-more, so the observer keeps the scroll position for appended pages;
     * the refresh broadcast resets it to false so a reload jumps back to the top.
     */
    private var flag = false
    private var myReceiver: MyReceiver? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_historyrecyclerview, container, false)
        val intentFilter = IntentFilter()
        intentFilter.addAction("HomereadRefreshListener")
        val receiver = MyReceiver()
        myReceiver = receiver
        activity?.registerReceiver(receiver, intentFilter)

        chatRecordViewModel.setFriendEntity(chatFriendEntity)
        contentListRecyclerViewAdapter = ContentListAdapter(requireContext(), ArrayList())
        rootView.findViewById<RecyclerView>(R.id.recyclerView).adapter = contentListRecyclerViewAdapter
        setRecyclerViewProperties()
        chatRecordViewModel.getFileProtoLiveData1().observe(viewLifecycleOwner) {
            // The !! throws a NullPointerException if the LiveData ever emits null.
            if(it!!.size == 0){
                rootView.findViewById<TextView>(R.id.text_view).visibility = View.VISIBLE
            }else{
                rootView.findViewById<TextView>(R.id.text_view).visibility = View.GONE
            }
            Log.d(TAG,"收到阅读数量-->"+it.size)
            contentListRecyclerViewAdapter!!.notifyDiff(it)
            if(!flag){
                rootView.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
            }
        }
        /**
         * 拉取好友历史阅读
         */

        chatRecordViewModel.FrinendLoadHistoryInfo(false, null)
        setRefreshListener()
        return rootView
    }

    override fun onDestroyView() {
        // Undoes the registration from onCreateView; without it, each recreated view would leave
        // one more receiver attached to the activity.
        myReceiver?.let { activity?.unregisterReceiver(it) }
        myReceiver = null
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
        rootView.findViewById<SmartRefreshLayout>(
            R.id.id_swipe_refresh_content
        ).setEnableRefresh(false)
        rootView.findViewById<SmartRefreshLayout>(R.id.id_swipe_refresh_content).setOnLoadMoreListener {
            flag = true
            chatRecordViewModel.FrinendLoadHistoryInfo()
            // The load-more indicator finishes as soon as the request is issued, not when the new
            // list arrives through the observer.
            it.finishLoadMore(true)
        }
    }

    inner class MyReceiver : BroadcastReceiver(){
        override fun onReceive(p0: Context?, p1: Intent?) {
            val action = p1?.action
            if ("HomereadRefreshListener" == action) {
                // Resetting the flag before the reload makes the next emitted list scroll the view
                // back to position 0.
                flag = false
                chatRecordViewModel.FrinendLoadHistoryInfo(flag, null)
            }
        }
    }
}
