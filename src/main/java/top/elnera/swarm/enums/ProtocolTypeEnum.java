/*
 * Enumerates the two swarm transport protocols, each carrying the lowercase scheme string that
 * getProtocolType returns.
 */
package top.elnera.swarm.enums;

/**
 * swarm 协议类型
 */
public enum ProtocolTypeEnum
{
    RTMP("rtmp"),
    HTTP( "http");


    private String protocolType;

    ProtocolTypeEnum(String protocolType)
    {
        this.protocolType = protocolType;
    }

    public String getProtocolType()
    {
        return protocolType;
    }

}
