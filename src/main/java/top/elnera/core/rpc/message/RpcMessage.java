package top.elnera.core.rpc.message;

/**
 * Base of Request and Response. The codes equal the MsgType numbers of the RpcMessage proto.
 */
public class RpcMessage {

    private MessageType msgType = MessageType.OTHER_TYPE;

    public void setRequestType() {
        msgType = MessageType.REQUEST_TYPE;
    }

    public void setReponseType() {
        msgType = MessageType.REPONSE_TYPE;
    }

    public int getMsgCode() {
        return msgType.code;
    }

    public enum MessageType {
        OTHER_TYPE(0),
        REQUEST_TYPE(1),
        REPONSE_TYPE(2);

        private final int code;

        MessageType(int code) {
            this.code = code;
        }

        /**
         * Never null: an unknown code gives OTHER_TYPE.
         */
        public static MessageType getMsgCode(int code) {
            for (MessageType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return OTHER_TYPE;
        }
    }
}
