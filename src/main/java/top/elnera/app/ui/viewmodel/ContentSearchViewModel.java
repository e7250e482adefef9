/*
 * Searches contents by keyword through the ISearchContents bean, asking the node taken from
 * StarContext, and posts the result list to liveData. Both overloads send the same request and use
 * the same callback; one caps results at 20 and the other takes the cap from the caller. Each
 * successful search replaces the whole list instead of adding to it.
 */
package top.elnera.app.ui.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.service.find.ISearchContents;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListFileBlockKeyProto;
import top.elnera.core.rpc.util.MsgCode;
import top.elnera.core.util.SpringUtil;

public class ContentSearchViewModel extends ViewModel {

    private static final String TAG = "ContentSearchViewModel";
    private MutableLiveData<List<FileBlockKeyProto>> liveData;

    private Node nebulaNode;

    public ContentSearchViewModel() {
        // The LiveData starts with an empty list, so observers get a non-null value before any
        // search.
        liveData = new MutableLiveData<List<FileBlockKeyProto>>(new ArrayList<>());

        // The node is read once when the ViewModel is built, so later changes in StarContext do
        // not affect searches.
        nebulaNode = StarContext.getInstance().getNebulaNode();
    }

    // 根据关键字搜索内容
    public void updateSearchData(String searchKey) {
        ISearchContents searchContentsService = SpringUtil.getBean(ISearchContents.class);
        // The service is asked for at most 20 results.
        final int maxQueryNum = 20;
        searchContentsService.searchContents(nebulaNode, searchKey, maxQueryNum, new CallBack() {
            @Override
            public void execute(Object o) {
                Response response = (Response) o;
                // Only a success code posts data; a connect failure is logged, and any other code
                // is ignored with no update.
                if (response.getCode() == MsgCode.SUCCESS.getCode()) {
                    ListFileBlockKeyProto listFileBlockKeyProto = (ListFileBlockKeyProto) response.getData();
                    // Missing data posts nothing, so the previous results stay shown.
                    if (listFileBlockKeyProto == null) return;
                    List<FileBlockKeyProto> fileBlockKeyProtoList = listFileBlockKeyProto.getList();
                    liveData.postValue(fileBlockKeyProtoList);
                    Log.i(TAG, "\u5171\u641c\u7d22\u5230" + fileBlockKeyProtoList.size() + "\u6761\u5185\u5bb9");
                } else if (response.getCode() == MsgCode.CONNECTFAIL.getCode()) {
                    Log.e(TAG, "\u641c\u7d22\u5185\u5bb9\u53d1\u751f\u9519\u8bef\uff01");
                }
            }
        });
    }

    public void updateSearchData(String searchKey,int maxNum) {
        ISearchContents searchContentsService = SpringUtil.getBean(ISearchContents.class);
        // The caller's limit is passed to the service without any check.
        final int maxQueryNum = maxNum;
        searchContentsService.searchContents(nebulaNode, searchKey, maxQueryNum, new CallBack() {
            @Override
            public void execute(Object o) {
                Response response = (Response) o;
                if (response.getCode() == MsgCode.SUCCESS.getCode()) {
                    ListFileBlockKeyProto listFileBlockKeyProto = (ListFileBlockKeyProto) response.getData();
                    if (listFileBlockKeyProto == null) return;
                    List<FileBlockKeyProto> fileBlockKeyProtoList = listFileBlockKeyProto.getList();
                    liveData.postValue(fileBlockKeyProtoList);
                    Log.i(TAG, "\u5171\u641c\u7d22\u5230" + fileBlockKeyProtoList.size() + "\u6761\u5185\u5bb9");
                } else if (response.getCode() == MsgCode.CONNECTFAIL.getCode()) {
                    Log.e(TAG, "\u641c\u7d22\u5185\u5bb9\u53d1\u751f\u9519\u8bef\uff01");
                }
            }
        });
    }


    public MutableLiveData<List<FileBlockKeyProto>> getLiveData() {
        return liveData;
    }
}
