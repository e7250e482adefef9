/*
 * Protocol string tags: the "4.0" version placed in responses, plus the ping and pong markers.
 */
package top.elnera.core.rpc.util;

public enum Version {
    JSONRPCVERSIONPROTO("4.0"),
    REQUEST("ping"),
    REPONSE("pong")
;
    private String version;

    public String getVersion() {
        return version;
    }
    Version(String version) {
        this.version=version;
    }
}
