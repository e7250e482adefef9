/*
 * Turns writer-idle events into heartbeats. When the channel has written nothing for the idle
 * period, the handler re-sends a login notice to its nebula node. It does this only if that node
 * equals the one the TcpClient singleton currently reports as logged in, and it prints the result
 * when the callback fires. The local node id comes from the default RlpxProperties at
 * construction.
 */
package top.elnera.core.rpc.datatransfer.hanlder;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import top.elnera.core.config.RlpxProperties;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.util.TimeUtil;

public class HeartBeatClientHandler extends ChannelInboundHandlerAdapter {

	private Node nebula;

	private Node myNode;

	public HeartBeatClientHandler(Node nebula) {
		this.nebula = nebula;
		this.myNode = RlpxProperties.getDefault().getNode();
	}

	@Override
	public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
		if (evt instanceof IdleStateEvent) {
			IdleStateEvent event = (IdleStateEvent) evt;
			TcpClient client = TcpClient.getInstance();
			// Reader-idle and all-idle states are ignored.
			if (event.state() == IdleState.WRITER_IDLE) {
				Node loginNebula = client.getLoginNebula();
				// Other nebula nodes get no heartbeat. The mismatch is only printed.
				if(nebula.equals(loginNebula)) {
					client.notifyLogin(nebula, myNode.getId(), loginNebula, result -> {
						System.out.println(TimeUtil.genDateTimeByNum(System.currentTimeMillis())+
								"【心跳】-->nebula:"+ nebula.getHost() + "--结果-->" + result.toString());
					});
				}else {
					System.out.println("此nebula不是登录服务器-->"+nebula);
				}
			}
		}
	}

}
