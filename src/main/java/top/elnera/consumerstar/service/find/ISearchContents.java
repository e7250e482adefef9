/*
 * Declares keyword search for resources on a given nebula node, paged by page number, with the
 * results delivered asynchronously through the CallBack; Guice binds it to SearchContentsService.
 */
package top.elnera.consumerstar.service.find;

import com.google.inject.ImplementedBy;

import top.elnera.consumerstar.service.find.impl.SearchContentsService;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;

@ImplementedBy(SearchContentsService.class)
public interface ISearchContents {

    /**
     * 根据名称查找资源
     *
     * @param nebulaNode
     * @param keyword
     * @param page
     * @param callBack
     */
    void searchContents(Node nebulaNode, String keyword, int page, CallBack callBack);

}
