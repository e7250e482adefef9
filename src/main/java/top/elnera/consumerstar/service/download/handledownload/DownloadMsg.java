/*
 * Result codes for a download outcome. Each constant holds a fixed integer that getType returns,
 * as DownloadFile does when it reports DECODE_ERROR.
 */
package top.elnera.consumerstar.service.download.handledownload;

public enum DownloadMsg {

	/** 下载成功 */
	SUCCESS(2018),

	/** 下载选择的是缓存 */
	CACHE(2019),

	/** 文件不存在 */
	FILEISNULL(1001),

	/** 文件在请求列表中没有星云节点 */
	NONODEONLINE(1002),

	/** 没有主动去请求列表中的星云节点获取文件信息 */
	NODENOTONLINE(1003),

	/** 文件解码错误 */
	DECODE_ERROR(1004), 
	
	/** 转运下载成功 */
	TRANSFER_CHAIN_SUCESS(1005),
	
	/** 转运下载失败 */
	TRANSFER_CHAIN_FAIL(1006);

	DownloadMsg(int type) {
		this.type = type;
	}
	
	public int getType() {
		return this.type;
	} 

	private int type;
}
