/*
 * Declares the lookup of black-listed content blocks; Guice binds it to BlackContentService. A
 * target block may be given, which the implementation turns into key bytes, or null to send no
 * target.
 */
package top.elnera.consumerstar.service.whitelist;

import com.google.inject.ImplementedBy;

import top.elnera.consumerstar.service.whitelist.impl.BlackContentService;
import top.elnera.core.call.CallBack;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListFileBlockKeyProto;

@ImplementedBy(BlackContentService.class)
public interface IBlackContentService {

    /**
     * 查找黑内容列表
     * @param targetContent 目标区块(可为null)
     * @param callBack 回调 ListFileBlockKeyProto
     */
    void findBlackContents(FileBlockKeyProto targetContent, CallBack<Response<ListFileBlockKeyProto>> callBack);

}
