/*
 * Shows a paged grid of local media from the first folder that LocalMediaPageLoader finds, and
 * forwards picture clicks to an optional SelectFragmentListener. onCreateView builds a four-column
 * RecyclerPreloadView and attaches the adapter. It then calls init, which loads the folder list,
 * keeps it, and binds page mPage of the first folder. When the list nears its end,
 * onRecyclerViewPreloadMore runs loadMoreData, which advances mPage and appends the next page
 * while isHase is true.
 */
package top.elnera.app.ui.view.content.upload;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.listener.OnQueryDataResultListener;
import com.luck.picture.lib.listener.OnRecyclerViewPreloadMoreListener;
import com.luck.picture.lib.model.LocalMediaPageLoader;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.widget.RecyclerPreloadView;

import java.util.ArrayList;
import java.util.List;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseFragment;

public class PictureSelectorFragment extends BaseFragment implements OnRecyclerViewPreloadMoreListener {
    private final String TAG = PictureSelectorFragment.class.getSimpleName();
    /**
     * Page number passed to loadPageMediaData. It starts at 1 for the first load and is raised
     * before each later request.
     */
    private int mPage = 1;
    private PictureImageAdapter mAdapter;
    private RecyclerPreloadView mRecyclerView; // 可当上拉刷新用的滚动控件
    private View view;
    private Context context;
    /**
     * Replaced by the folder list from loadAllMedia; only element 0 is read.
     */
    private List<LocalMediaFolder> localMediaFolders = new ArrayList<>();
    /**
     * Holds isHasMore from the first page load. It stays false when no folders are found, so
     * loadMoreData never reads an empty folder list.
     */
    private boolean isHase = false;

    /**
     * Builds the adapter at once from the given context, so onCreateView reuses it instead of
     * making a new one.
     */
    public PictureSelectorFragment(Context context) {
        this.context = context;
        //实例化图片适配器
        mAdapter = new PictureImageAdapter(this.context, PictureSelectionConfig.getInstance());
    }

    /**
     * Used by the fragment manager when it recreates the fragment; the context and adapter are
     * then set up in onCreateView.
     */
    public PictureSelectorFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // True only after the no-argument constructor. The inflater's context is then used for the
        // adapter, the spacing and the loader calls.
        if (mAdapter == null) {
            context = inflater.getContext();
            mAdapter = new PictureImageAdapter(context, PictureSelectionConfig.getInstance());
        }
        view = inflater.inflate(R.layout.picture_selector_fragment, container, false);
        // Below, both the spacing decoration and the GridLayoutManager use four columns, and this
        // fragment is the preload listener; init runs only after the adapter is attached.
        mRecyclerView = view.findViewById(R.id.picture_recycler);
        //RecyclerView.addItemDecoration()给RV添加分割线
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(context, 2), false));
        //RecyclerView.setLayoutManager()布局到RV上
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        //设置预加载
        mRecyclerView.setReachBottomRow(2);
        //添加加载监听器
        mRecyclerView.setOnRecyclerViewPreloadListener(this);
        //配置适配器
        mRecyclerView.setAdapter(mAdapter);
        //设置图片监听器
        mAdapter.setSelectImageListener(new PictureImageAdapter.SelectImageListener() {
            @Override
            public void onPictureClick(LocalMedia data, int position, boolean isChecked) {
                Log.d(TAG, "选择图片路径-->" + data);
                // The listener is optional; with none set, clicks are only logged.
                if (selectFragmentListener != null){
                    selectFragmentListener.onPictureClick(data, position, isChecked);
                }
            }
        });
        //初始化数据
        init();
        return view;
    }

    SelectFragmentListener selectFragmentListener;
    //自定义Fragment中监听接口
    public interface SelectFragmentListener{
        void onPictureClick(LocalMedia data, int position, boolean isChecked);
    }
    // 改变activity中接口引用的值
    public void setSelectFragmentListener(SelectFragmentListener selectFragmentListener) {
        this.selectFragmentListener = selectFragmentListener;
    }
    /**
     * 初始化逻辑
     */
    private void init() {
        //开启加载更多
        mRecyclerView.setEnabledLoadMore(true);
        //获取单例图片加载器
        LocalMediaPageLoader.getInstance(context).loadAllMedia(new OnQueryDataResultListener<LocalMediaFolder>() {
            @Override
            public void onComplete(List<LocalMediaFolder> folders, int currentPage, boolean isHasMore) {
                // 没有图片文件夹时不加载
                if (folders == null || folders.isEmpty()) {
                    // Returning here leaves localMediaFolders empty and isHase false, so nothing
                    // is bound and later scroll events load nothing.
                    return;
                }
                //保存图片文件夹集合
                localMediaFolders = folders;
                //取第一个文件夹
                LocalMediaFolder localMediaFolder = localMediaFolders.get(0);
                // Only the first folder's bucket is paged; the other folders are kept but not
                // shown.
                long bucketId = localMediaFolder.getBucketId();
                //加载该文件夹指定页码下的图片（media）数据
                LocalMediaPageLoader.getInstance(context).loadPageMediaData(bucketId, mPage, new OnQueryDataResultListener<LocalMedia>() {
                    @Override
                    public void onComplete(List<LocalMedia> data, int currentPage, boolean isHasMore) {
                        isHase = isHasMore;
                        //将数据源传递到适配器集合中
                        mAdapter.bindData(data);
                    }
                });

            }
        });
    }

    /**
     * positionStart is the adapter size before the append. With 60 items shown and 30 arriving,
     * rows 60 to 89 are reported as inserted.
     */
    private void loadMoreData() {
        if (isHase) {
            // Raised before the request, so the first call asks for page 2.
            ++mPage;
            //取第一个文件夹
            long bucketId = localMediaFolders.get(0).getBucketId();
            //加载该文件夹指定页码下的图片（media）数据
            LocalMediaPageLoader.getInstance(context).loadPageMediaData(bucketId, mPage, new OnQueryDataResultListener<LocalMedia>() {
                @Override
                public void onComplete(List<LocalMedia> data, int currentPage, boolean isHasMore) {
                    int positionStart = mAdapter.getSize();
                    // The new items are added straight to the adapter's list and only their range
                    // is notified, so existing cells are not rebound.
                    mAdapter.getData().addAll(data);
                    int itemCount = data.size();
                    mAdapter.notifyItemRangeInserted(positionStart, itemCount);
                }
            });
        }
    }

    /**
     * Returns null only when the no-argument constructor was used and onCreateView has not run
     * yet.
     */
    public PictureImageAdapter getmAdapter() {
        if (mAdapter != null) {
            return  mAdapter;
        }
        return null;
    }

    //滚动事件
    @Override
    public void onRecyclerViewPreloadMore() {
        loadMoreData();
    }
}
