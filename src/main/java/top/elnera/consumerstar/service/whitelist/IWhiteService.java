/*
 * Declares setting a node's white-list flag; Guice binds it to WhiteService, and the callback gets
 * a Boolean result.
 */
package top.elnera.consumerstar.service.whitelist;

import com.google.inject.ImplementedBy;

import top.elnera.consumerstar.service.whitelist.impl.WhiteService;
import top.elnera.core.call.CallBack;

@ImplementedBy(WhiteService.class)
public interface IWhiteService {

    void saveWhiteList(String nodeIdHex, Boolean whiteFlag, CallBack<Boolean> callBack);
}
