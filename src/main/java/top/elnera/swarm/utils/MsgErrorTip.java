/*
 * Logs a failed request's tip text together with its response code. For the MsgCode values it
 * recognizes, it also logs a reason in Chinese. showErrorTip compares the code against each known
 * MsgCode in turn and writes a single info-level line through the "star" logger. The reasons cover
 * a whitelist rejection, a failed nebula connection with a hint to check file.config, unparseable
 * types, protobuf parse errors, a missing remote method, bad, null or wrongly typed parameters, a
 * UDP timeout, a wrong node id, and a class without a Spring annotation. Nothing is thrown or
 * returned.
 */
package top.elnera.swarm.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.elnera.core.rpc.util.MsgCode;

/**
 *  展示异常提示
 *
 */
public class MsgErrorTip
{
    private static final Logger         logger = LoggerFactory.getLogger("star");

    /**
     * 显示错误信息
     * @param tip           提示内容
     * @param responseType  响应的错误码
     */
    public static void showErrorTip(String tip, int responseType)
    {
        // The branches are checked top to bottom and the first match wins. If two MsgCode
        // constants shared a code, only the earlier reason would be logged.
        if(responseType == MsgCode.NOT_ON_WHIT_LIST.getCode())
        {
            logger.info(tip + "，错误码-->" + MsgCode.NOT_ON_WHIT_LIST.getCode()
                        + "，原因：发布文件的节点可能不在白名单内........");
        }
        else if(responseType == MsgCode.CONNECTFAIL.getCode())
        {
            logger.info(tip + "，错误码-->" + MsgCode.CONNECTFAIL.getCode()
                        + "，原因：发布单个文件失败，与nebula连接失败，请检查file.config文件中nebula配置");
        }
        else if(responseType == MsgCode.TYPENOPARSE.getCode())
        {
            logger.info(tip + "，错误码-->" + MsgCode.TYPENOPARSE.getCode()
                        + "，原因：无法解析的类型，请检查远程传输的数据类型");
        }
        else if(responseType == MsgCode.PROTOBUPARSEERRO.getCode())
        {
            logger.info(tip + "，错误码-->" + MsgCode.PROTOBUPARSEERRO.getCode()
                        + "，原因：Protobuf类型数据解析错误");
        }
        else if(responseType == MsgCode.NoSuchMethodException.getCode())
        {
            logger.info(tip + "，错误码-->" + MsgCode.NoSuchMethodException.getCode()
                        + "，原因：远程调用方法不存在");
        }
        else if(responseType == MsgCode.REQUEST_PARAMS_ERROR.getCode())
        {
            logger.info(tip + "，错误码-->" + MsgCode.REQUEST_PARAMS_ERROR.getCode()
                        + "，原因：请求参数错误");
        }
        else if(responseType == MsgCode.UDP_REQUEST_TIMEOUT.getCode())
        {
            logger.info(tip + "，错误码-->" + MsgCode.UDP_REQUEST_TIMEOUT.getCode()
                        + "，原因：UDP请求超时");
        }
        else if(responseType == MsgCode.PARAM_IS_NULL.getCode())
        {
            logger.info(tip + "，错误码-->" + MsgCode.PARAM_IS_NULL.getCode()
                        + "，原因：参数为null");
        }
        else if(responseType == MsgCode.NodeIDISERROR.getCode())
        {
            logger.info(tip + "，错误码-->" + MsgCode.NodeIDISERROR.getCode()
                        + "，原因：NodeId错误，请检查nodeId");
        }
        else if(responseType == MsgCode.CURRENTCLASSISNOTSPRINGANNO.getCode())
        {
            logger.info(tip + "，错误码-->" + MsgCode.CURRENTCLASSISNOTSPRINGANNO.getCode()
                        + "，原因：当前类没有被Spring注释");
        }
        else if(responseType == MsgCode.PARAMS_TYPE_ERROR.getCode())
        {
            logger.info(tip + "，错误码-->" + MsgCode.PARAMS_TYPE_ERROR.getCode()
                        + "，原因：参数类型错误");
        }
        else
        {
            // Fallback for any code not listed above: only the tip and the raw number are logged,
            // with no reason.
            logger.info(tip + "，错误码-->" + responseType);
        }
    }
}
