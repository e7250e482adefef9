/*
 * Abstract base for encoded messages: it holds a code byte, raw bytes and a parsed flag, while
 * subclasses supply the command, the encoding, the answer type and the text form.
 */
package top.elnera.core.message;

public abstract class Message {

    protected byte code;

    protected byte[] encoded;

    protected boolean parsed;

    public Message() {

    }

    public Message(byte[] encoded) {
        this.encoded = encoded;
        parsed = false;
    }

    public abstract Enum getCommand();

    public abstract byte[] getEncoded();

    public byte getCode() {
        return code;
    }

    public abstract Class<?> getAnswerMessage();

    @Override
    public abstract String toString();
}
