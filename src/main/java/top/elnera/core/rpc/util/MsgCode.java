/*
 * Numeric result codes for RPC replies. matchType maps a code received as an int back to its
 * constant, and getErrMsg adds user-facing Chinese text for a few of them.
 */
package top.elnera.core.rpc.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum MsgCode {
    CLASSNOTFOUND(1002),
    VERSIONERROR(1003),
    NOTCONSTROCTOR(1004),
    NoSuchMethodException(1005),
    ILLEGALACCESS(1006),
    SUCCESS(2018),
    INVOKEMETHODERROR(1007),
    ERROR(1008),
    CURRENTCLASSISNOTSPRINGANNO(1009),
    PARSEERROR(1010),
    InvocationTargetException(1011),
    NodeIDISERROR(1012),
    TYPENOPARSE(1013),
    PROTOBUPARSEERRO(1014),
    CREATEOBJFAIL(1015),
    CONNECTFAIL(1016),
    REQUEST_PARAMS_ERROR(1017),
    PARAMS_TYPE_ERROR(1018),
    PARAM_IS_NULL(1019),
    METHO_INVOKE_FAIL(1021),
    VERTIFY_SIGN_FAIL(1022),
    UDP_REQUEST_TIMEOUT(1020),
    EXTERNAL_ADDR_IS_NULL(1025),
    NOT_ON_WHIT_LIST(1026),
    PROTO_DECODE_ERROR(1027),
    WORK_STOP(2001);

    static final Logger log= LoggerFactory.getLogger("core");


    private int code;

    public int getCode() {
        return code;
    }

    /**
     * Linear scan over values(). The codes are unique, so the first match is the only one, and an
     * unknown code such as 1000 returns null.
     */
    public static MsgCode matchType(int opCodeStr) {
        for (MsgCode opCode : values()) {

            if (opCode.getCode() == opCodeStr) {
                return opCode;
            }
        }
        return null;
    }

    public static String getErrMsg(int code) {
        MsgCode msgCode = matchType(code);
        String errorMsg = null;
        if (msgCode == null) {
            return errorMsg;
        }
        // Only NOT_ON_WHIT_LIST, CONNECTFAIL and WORK_STOP have text; any other known code, such
        // as SUCCESS (2018), leaves errorMsg null, the same as an unknown code.
        switch (msgCode) {
            case NOT_ON_WHIT_LIST:
                errorMsg = "未添加白名单";
                break;
            case CONNECTFAIL:
                errorMsg = "服务未开启";
                break;
            case WORK_STOP:
                errorMsg = "工作停止";
                break;
        }
        return errorMsg;
    }
    MsgCode(int code) {
        this.code =code;

    }
}
