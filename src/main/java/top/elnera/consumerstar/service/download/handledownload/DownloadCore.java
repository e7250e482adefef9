/*
 * Downloads a file from several source nodes in groups of verifyNum consecutive blocks, writes
 * each block to disk and checks every finished group against a standard key. startDownloadFile
 * creates the target file, and allocateCore gives each source node one starting group. Each group
 * is then fetched one block at a time through a chain of callbacks: downloadNextGroup,
 * downloadGroup, downloadBlockOfGroup, then TcpClient.readBlock. When a group verifies, the same
 * node claims the next group from the shared cursor; when a group fails verification or its node
 * cannot be reached, the group's block records are undone, the group is queued in failTaskQueue,
 * the node leaves srcNodeList and the group is retried on the first remaining node. The download
 * is complete once allNodeReceiveNum reaches fileBlockNum; the path may then be saved to SQLite,
 * and commitTransfer runs.
 */
package top.elnera.consumerstar.service.download.handledownload;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongycastle.util.encoders.Hex;

import top.elnera.consumerstar.entity.DownloadResultEntity;
import top.elnera.consumerstar.entity.GroupNumber;
import top.elnera.consumerstar.entity.NodeGroupTask;
import top.elnera.consumerstar.sqlite.SQLiteService;
import top.elnera.consumerstar.utils.ShowInfoUtil;
import top.elnera.consumerstar.utils.StarConstants;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.NodeProto;
import top.elnera.core.rpc.util.MsgCode;
import top.elnera.core.util.CompareUtil;
import top.elnera.core.util.FileUtil;
import top.elnera.swarm.download.SaveFileToDisk;
import top.elnera.swarm.download.VerifyFileBlock;
import top.elnera.swarm.publish.SHA256Util;
import top.elnera.swarm.utils.MsgErrorTip;

/**
 * 文件下载管理，按组从源节点下载文件块并校验
 * 每组文件块个数为verifyNum，每组下载完成后用该组文件块哈希与标准校验码比对
 */
public class DownloadCore {

	private static final Logger logger = LoggerFactory.getLogger(DownloadCore.class);

	private static final String TAG = DownloadCore.class.getSimpleName();

	protected DownloadCore() {
	}

	/**
	 * srcNodeList是存有该文件的节点列表
	 * fileBlockKeyProto文件实体类
	 * saveDBFlag是否保存到数据库的标识
	 */
	public DownloadCore(Node nebulaNode, List<Node> srcNodeList, FileBlockKeyProto fileBlockKeyProto, long fileByteSize,
	                    int fileBlockNum, int verifyNum, List<byte[]> verifyValueByteList, String fileSavePath, boolean saveDBFlag) {
		// Shared TcpClient instance; every block request goes through its readBlock.
		this.tcpClient = TcpClient.getInstance();
		this.nebulaNode = nebulaNode;
		this.srcNodeList = srcNodeList;
		this.fileBlockKeyProto = fileBlockKeyProto;
		this.fileByteSize = fileByteSize;
		this.fileBlockNum = fileBlockNum;
		this.verifyNum = verifyNum;
		this.verifyValueByteList = verifyValueByteList;
		this.fileSavePath = fileSavePath;
		this.saveDBFlag = saveDBFlag;
		// Block size and file key come from the proto; both are sent with every block request, and
		// the block size is also passed to combineFileBlock to place blocks in the file.
		this.fileBlockSize = fileBlockKeyProto.getBlockSize();
		this.fileHashKey = fileBlockKeyProto.getFileBlockKey();
	}

	private TcpClient tcpClient;

	private Node nebulaNode;

	private List<Node> srcNodeList;

	private FileBlockKeyProto fileBlockKeyProto;

	private long fileByteSize;

	private int fileBlockNum;
	/**
	 * Number of blocks per verification group
	 */
	private int verifyNum;

	/**
	 * Source of the expected group keys; generateStandardKey receives this list and a group number
	 * computed as ceil(endNum / verifyNum), so the first group is number 1.
	 */
	private List<byte[]> verifyValueByteList;

	private String fileSavePath;

	private boolean saveDBFlag;

	private int fileBlockSize;

	private byte[] fileHashKey;

	/**
	 * Volatile so running download chains see a stop set from another thread; it is only checked
	 * before the next block is requested.
	 */
	private volatile boolean stopDownloadFlag;

	/**
	 * Distinct blocks currently accepted from all nodes; raised once per newly recorded block,
	 * lowered whenever a record is undone (disk failure, failed verification, unreachable node),
	 * and compared with fileBlockNum to detect completion.
	 */
	private AtomicInteger allNodeReceiveNum = new AtomicInteger(0);
	/**
	 * Start serial number of the next group
	 */
	private AtomicInteger cursor = new AtomicInteger(1);

	/**
	 * Payload bytes each source node has delivered, summed in downloadGroup and read by
	 * commitTransfer.
	 */
	private Map<Node, Long> nodeAffordFlowByteNumMap = new ConcurrentHashMap<>();

	/**
	 * Initial task groups
	 */
	private List<NodeGroupTask> taskList = new ArrayList<>();

	/**
	 * Serial numbers of accepted blocks, used to drop duplicates; the check-and-add is done under
	 * its lock in recordReceivedBlock.
	 */
	private List<Integer> recordReceiveBlockSerialNumList = Collections.synchronizedList(new ArrayList<>());

	/**
	 * Queue of failed group tasks
	 */
	private ConcurrentLinkedQueue<NodeGroupTask> failTaskQueue = new ConcurrentLinkedQueue<>();

	/**
	 * Pool on which the next group or a retried failed group is started, away from the callback
	 * thread that delivered the previous result.
	 */
	ExecutorService circleService = Executors.newFixedThreadPool(StarConstants.THREAD_POOL_NUM);

	/**
	 * Begin to download file
	 */
	public void startDownloadFile(CallBack callBack) {
		//create download file
		FileUtil.createFile(fileSavePath);

		//execute allocation
		Log.i(TAG, fileBlockKeyProto.getFileName() + "." + fileBlockKeyProto.getFileType() + "文件的源节点-->" + srcNodeList);
		// Returns once the group tasks are submitted; progress and results arrive later through
		// callBack.
		allocateCore(callBack);
	}

	private void allocateCore(CallBack callBack) {


		// Counted down in the loop so the last node can be recognised.
		int srcNodeNum = srcNodeList.size();

		int miniFileNum = 0;

		for (Node node : srcNodeList) {

			Log.i(TAG, "一共" + srcNodeNum + "个节点-->节点" + node.getHost() + ":" + node.getPort() + "拥有此文件");

			// Each node's first group starts at the current cursor: with 3 nodes and verifyNum 4
			// the groups begin at 1, 5 and 9.
			GroupNumber groupNumber = new GroupNumber(cursor.get(), verifyNum);

			// The cursor is not advanced after the last node, so it stays at that node's start (9
			// in the example) and the next addAndGet yields the first unallocated group, 13.
			if (--srcNodeNum > 0) {
				//是最后一个节点吗
				cursor.getAndAdd(verifyNum);
			}


			NodeGroupTask nodeGroupTask = new NodeGroupTask(groupNumber, node);

			miniFileNum++;

			// Nodes past the end of the file get no task: with fileBlockNum 6 the group starting
			// at 9 is dropped.
			if (groupNumber.getBeginNum() <= fileBlockNum) {
				taskList.add(nodeGroupTask);
			}
		}


		// A separate pool runs the initial groups in parallel, one task per kept node.
		ExecutorService service = Executors.newFixedThreadPool(StarConstants.dynamicThreadNum);

		//遍历任务组
		for (NodeGroupTask nodeGroupTask : taskList) {
			service.execute(new Runnable() {
				@Override
				public void run() {
					int beginNum = nodeGroupTask.getGroupNumber().getBeginNum();
					int taskLength = nodeGroupTask.getGroupNumber().getTaskLength();
					Node srcNode = nodeGroupTask.getNode();

					//并发下载每组文件
					parallelDownloadGroup(beginNum, taskLength, srcNode, callBack);
				}
			});
		}
		// shutdown only refuses new tasks; the submitted groups keep running and this method does
		// not wait for them.
		service.shutdown();
	}


	/**
	 * 并发下载所分配的任务组，多组,每组的数据块连续
	 */
	private void parallelDownloadGroup(int startNum, int verifyNum, Node srcNode, CallBack callBack) {

		//计算具体的endNum，不超过文件最后一块
		int endNum = startNum + verifyNum - 1;

		try {
			// verifyNum here is the parameter (the task length), which hides the field. Example:
			// start 9, length 4, fileBlockNum 10 gives 13 > 10, so endNum becomes 10 instead of
			// 12.
			endNum = (startNum + verifyNum <= fileBlockNum) ? endNum : fileBlockNum;
			System.out.println("开始：" + startNum + " 单次验证块：" + verifyNum + " EndNum=" + endNum + " node.port:" + srcNode.getHost() + ":" + srcNode.getPort());

			//下载一组文件
			downloadNextGroup(startNum, endNum, srcNode, new CallBack() {
				@Override
				public void execute(Object result) {
					callBack.execute(result);
				}
			});
		} catch (Exception e) {
			// Exceptions raised synchronously in this call are only logged; the group is not
			// queued for retry.
			Log.e(TAG, "parallelDownloadGroup发生异常-->{}" + e.getMessage());
			e.printStackTrace();
		}

	}


	/**
	 * Downloads blocks startNum..endNum from srcNode, then verifies the group and decides what
	 * runs next: completion, a retry from failTaskQueue, or the next group from the cursor.
	 */
	private void downloadNextGroup(int startNum, int endNum, Node srcNode, CallBack callBack) {

		//temp组文件验证数组
		byte[] groupFileVerifyBytes = new byte[(endNum - startNum + 1) * 32];

		//文件块序号与数组下标的偏移
		int distanceNum = startNum - 1;

		// Position of this group's block chain; downloadGroup advances it after each block, so the
		// blocks of one group are requested strictly one after another.
		AtomicInteger count = new AtomicInteger(startNum);

		downloadGroup(endNum, count, groupFileVerifyBytes, distanceNum, srcNode, new CallBack() {

			@Override
			public void execute(Object result) {

				// A byte[] means every block of the group was handled; a DownloadResultEntity is a
				// status that is passed straight up.
				if (result instanceof byte[]) {
					/**
					 * 一组文件块下载完成
					 */
					byte[] groupFileVerifyBytes = (byte[]) result;

					/**
					 * 获得标准校验码
					 */
					int standardKeyNum = endNum / verifyNum;

					/**
					 * 不能整除时组号加一
					 */
					standardKeyNum = (endNum % verifyNum) == 0 ? standardKeyNum : ++standardKeyNum;

					// Example: endNum 10 with verifyNum 4 gives 2 remainder 2, so group 3; endNum
					// 8 gives exactly group 2.
					byte[] standardKey = VerifyFileBlock.getInstance()
							.generateStandardKey(verifyValueByteList, standardKeyNum);

					// Without a standard key the callback returns here, so nothing further is
					// scheduled for this chain.
					if (standardKey == null) {
						Log.e(TAG, "得到的标准校验码错误");
						return;
					}

					// The group key is the SHA-256 of the block hashes laid out in serial order,
					// so any wrong block changes it.
					byte[] groupKey = SHA256Util.getFileHashKey(groupFileVerifyBytes);

					if (!Arrays.equals(standardKey, groupKey)) {
						Log.e(TAG, "[校验]第" + standardKeyNum + "组文件块（来自于" + srcNode.getHost() + ":" + srcNode.getPort() + "）校验失败!!!");

						//校验失败的组重新下载：撤销该组已接收记录，加入失败任务组队列
						for (int serialNum = startNum; serialNum <= endNum; serialNum++) {
							// Only serials still recorded are uncounted, so allNodeReceiveNum is
							// not lowered twice for one block.
							if (recordReceiveBlockSerialNumList.remove(Integer.valueOf(serialNum))) {
								allNodeReceiveNum.getAndDecrement();
							}
						}
						// The retry keeps this group's real length, for example 2 for blocks
						// 9..10.
						GroupNumber failGroupNumber = new GroupNumber(startNum, endNum - startNum + 1);
						failTaskQueue.add(new NodeGroupTask(failGroupNumber, srcNode));
						// Dropping the node means the retry below uses the first node still
						// listed.
						removeInvalidNode(srcNode);
					} else {
						// A success report carries the running total of accepted blocks alongside
						// fileBlockNum.
						DownloadResultEntity resultEntity = new DownloadResultEntity(
								DownloadMsg.SUCCESS.getType(),
								srcNode,
								fileBlockKeyProto.getKey(),
								fileSavePath, allNodeReceiveNum.get(),
								fileBlockNum);

						callBack.execute(resultEntity);
					}

					// Checked after every group, whether it verified or not.
					if (allNodeReceiveNum.get() == fileBlockNum) {
						//文件下载完毕
						allNodeReceiveNum.set(0);
						cursor.set(0);

						// saveDBFlag decides whether the file's path and the current time are
						// recorded through SQLiteService.
						if (saveDBFlag) {
							System.out.println("文件 《" + ShowInfoUtil.fileNameByFileBlockKeyProto(fileBlockKeyProto) + "》 下载完成，文件地址保存至SQLite");
							SQLiteService.getInstance()
									.insertFileEntity(fileBlockKeyProto, fileSavePath, System.currentTimeMillis());
						}


						commitTransfer(callBack);
						Log.i(TAG, "文件合并完成--文件名称-->" + ShowInfoUtil.fileNameByFileBlockKeyProto(fileBlockKeyProto));

					} else {
						/**
						 * 存在失败任务时重新分配
						 */
						if (failTaskQueue.size() != 0) {
							//异常之后重新执行
							circleService.execute(new Runnable() {
								@Override
								public void run() {

									System.out.println("[提示]失效任务被重新执行");
									// The queue may already have been emptied by another thread;
									// then nothing runs.
									NodeGroupTask nodeGroupTask = failTaskQueue.poll();
									if (nodeGroupTask == null) {
										return;
									}
									// If no node remains, the caller is told NONODEONLINE and the
									// group is not retried.
									if (srcNodeList.size() > 0) {
										//用srcNodeList中下标为0的代替
										parallelDownloadGroup(nodeGroupTask.getGroupNumber().getBeginNum(),
												nodeGroupTask.getGroupNumber().getTaskLength(),
												srcNodeList.get(0), callBack);
									} else {
										Log.e(TAG, "已经不存在有效节点了");
										callBack.execute(new DownloadResultEntity(
												DownloadMsg.NONODEONLINE.getType(),
												null,
												fileBlockKeyProto.getKey(),
												fileSavePath, 0,
												fileBlockNum));
									}

								}
							});

						} else {
							//继续下载下一组
							circleService.execute(new Runnable() {
								@Override
								public void run() {

									// Length of a short last group: fileBlockNum 10 and verifyNum
									// 4 give restNum 2.
									int restNum = fileBlockNum % verifyNum;
									int taskLengthNum = verifyNum;

									// addAndGet claims a start atomically, so nodes finishing
									// together get different groups: with 2 nodes the cursor is 5,
									// the first finisher gets 9 and the second gets 13.
									int nextStartNum = cursor.addAndGet(verifyNum);

									// The tail length applies only when the claimed group runs
									// past the end: 9 + 4 > 10, so blocks 9..10.
									if ((nextStartNum + verifyNum > fileBlockNum) && restNum != 0) {
										taskLengthNum = restNum;
									}

									// A start beyond the file ends this node's chain without any
									// further callback.
									if (nextStartNum <= fileBlockNum) {
										int reStarNum = nextStartNum;
										int reEndNum = reStarNum + taskLengthNum - 1;

										System.out.println("----------------------------开始下载下一组文件：-->startNum=" + reStarNum + ",endNum=" + reEndNum + "----------------------------");

										downloadNextGroup(reStarNum, reEndNum, srcNode, callBack);
									}
								}
							});
						}
					}
				} else if (result instanceof DownloadResultEntity) {
					callBack.execute(result);
				}
			}
		});
	}

	/**
	 * Requests the block at count, handles the reply, then calls itself for the next serial until
	 * count passes endNum; only then is the filled hash array handed to callBack.
	 */
	private void downloadGroup(int endNum, AtomicInteger count, byte[] groupFileVerifyBytes, int distanceNum, Node srcNode, CallBack callBack) {
		/**
		 * 请求下载每个文件块
		 */
		downloadBlockOfGroup(count.get(), srcNode, new CallBack() {
			@Override
			public void execute(Object result) {
				if (result instanceof byte[]) {
					byte[] blockBytesWithNumIp = (byte[]) result;

					// Reply layout is 8 bytes of serial number as text, 32 bytes of ip, then the
					// block data, so a reply must be at least 40 bytes long.
					byte[] numBytes = new byte[8];
					byte[] ipBytes = new byte[32];

					byte[] blockValueBytes = new byte[blockBytesWithNumIp.length - 8 - 32];

					System.arraycopy(blockBytesWithNumIp, 0, numBytes, 0, 8);
					System.arraycopy(blockBytesWithNumIp, 8, ipBytes, 0, 32);

					System.arraycopy(blockBytesWithNumIp, 40, blockValueBytes, 0, blockValueBytes.length);

					// The serial comes from the reply, not from count, so the hash slot and disk
					// position follow what the node sent; parseInt throws on non-numeric text.
					int returnBlockSerialNum = Integer.parseInt(new String(numBytes).trim());

					// A duplicate is neither hashed nor saved, but count still advances below, so
					// the chain moves on.
					if (!recordReceivedBlock(returnBlockSerialNum)) {
						//重复包：数据处理
						logger.info("重复包：第 {} 个文件块", returnBlockSerialNum);
					} else {
						logger.info("[接收]文件块 第{}块来自于-->{}", returnBlockSerialNum, srcNode);
						/**
						 * 记录已接收的块序号
						 */
						allNodeReceiveNum.getAndIncrement();

						int allNodeReceNum = allNodeReceiveNum.get();
						/**
						 * 记录节点提供的流量数
						 */
						if (nodeAffordFlowByteNumMap.containsKey(srcNode)) {
							long dataNum = nodeAffordFlowByteNumMap.get(srcNode);
							dataNum += blockValueBytes.length;
							nodeAffordFlowByteNumMap.put(srcNode, dataNum);
						} else {
							nodeAffordFlowByteNumMap.put(srcNode, Long.valueOf(blockValueBytes.length));
						}

						/**
						 * 数据块格式为8字节序号+32字节ip+value，将文件块哈希写入组验证数组对应位置
						 */
						byte[] fileBlockKey = SHA256Util.getFileHashKey(blockValueBytes);
						// Offset is (serial - startNum) * 32: block 6 in the group starting at 5
						// goes to bytes 32..63.
						System.arraycopy(fileBlockKey, 0, groupFileVerifyBytes, (returnBlockSerialNum - distanceNum - 1) * 32, 32);

						/**
						 * 保存到磁盘
						 */
						if (!SaveFileToDisk.getInstance().combineFileBlock(fileSavePath, returnBlockSerialNum, blockValueBytes, fileBlockSize)) {
							// On a failed write the record and count are undone and FILEISNULL is
							// reported; the return ends this group's chain with no verification or
							// retry.
							recordReceiveBlockSerialNumList.remove(Integer.valueOf(returnBlockSerialNum));
							allNodeReceiveNum.getAndDecrement();
							callBack.execute(new DownloadResultEntity(
									DownloadMsg.FILEISNULL.getType(), srcNode,
									fileBlockKeyProto.getKey(), fileSavePath, 0, fileBlockNum));
							return;
						}
						File file = new File(fileSavePath);
						Log.i(TAG, "共接收文件《" + file.getName() + "》块：" + String.valueOf(allNodeReceiveNum) + "/" + fileBlockNum);
					}

					// After a stop request no further block is requested and no callback is sent.
					if (!stopDownloadFlag) {
						count.getAndIncrement();
						if (count.get() <= endNum) {
							downloadGroup(endNum, count, groupFileVerifyBytes, distanceNum, srcNode, callBack);
						} else {
							callBack.execute(groupFileVerifyBytes);
						}
					}
				} else if (result instanceof DownloadResultEntity) {
					callBack.execute(result);
				}
			}
		});
	}

	/**
	 * 向源节点请求指定序号的文件块
	 */
	private void downloadBlockOfGroup(int serialBlockNum, Node srcNode, CallBack callBack) {

		// Fetches one block by file key, serial and block size; each reply becomes either raw
		// block bytes or a DownloadResultEntity for the caller.
		NodeProto nodeProto = new NodeProto();
		nodeProto.setNode(srcNode);

		System.out.println("fileBlockKey-->" + Hex.toHexString(fileHashKey));
		System.out.println("fileBlockSerialNum-->" + serialBlockNum);
		System.out.println("blockSize-->" + fileBlockSize);

		tcpClient.readBlock(srcNode, nodeProto, fileHashKey, serialBlockNum, fileBlockSize, new CallBack() {
			@Override
			public void execute(Object result) {
				Response response = (Response) result;
				//连接失败
				if (response.getCode() == MsgCode.CONNECTFAIL.getCode()) {

					// The unreachable-node report carries an empty key and path; the lost group is
					// requeued below rather than by the caller.
					DownloadResultEntity downloadResultEntity = new DownloadResultEntity(
							DownloadMsg.NODENOTONLINE.getType(),
							srcNode,
							new byte[]{},
							"",
							0,
							0);
					callBack.execute(downloadResultEntity);

					Log.i(TAG, "TCP连接文件源节点，节点未连接成功，可能节点未在线：" + "向节点" + ShowInfoUtil.shortNode(srcNode) + "请求第" + serialBlockNum + "块文件指令，该节点加入失败节点列表");


					//计算当前块位于第几组，即对应几号组任务，记录到失败队列中
					int tempNum = serialBlockNum / verifyNum;

					// Maps a serial to its group start: serial 8 with verifyNum 4 gives 8/4 = 2,
					// exact so 1, start 5; serial 9 gives 2, start 9.
					tempNum = ((serialBlockNum % verifyNum) == 0 ? --tempNum : tempNum);

					int failStartNum = (verifyNum * tempNum) + 1;
					// The whole group is uncounted, including blocks of it that arrived before the
					// failure.
					for (int serialNum = failStartNum; serialNum < failStartNum + verifyNum; serialNum++) {
						if (recordReceiveBlockSerialNumList.remove(Integer.valueOf(serialNum))) {
							allNodeReceiveNum.getAndDecrement();
						}
					}
					// Queued with full length verifyNum; parallelDownloadGroup clamps the end if
					// this is the last group.
					GroupNumber failGroupNumber = new GroupNumber(failStartNum, verifyNum);

					NodeGroupTask failNodeGroupTask = new NodeGroupTask(failGroupNumber, srcNode);

					//加入失败任务组队列
					failTaskQueue.add(failNodeGroupTask);

					//无效节点下线删除
					removeInvalidNode(srcNode);

					if (failTaskQueue.size() != 0) {
						circleService.execute(new Runnable() {
							@Override
							public void run() {

								NodeGroupTask nodeGroupTask = failTaskQueue.poll();
								if (nodeGroupTask == null) {
									return;
								}

								System.err.println("[提示]失效任务准备被其它节点开始重新执行，失败任务详情-->" + nodeGroupTask);

								Log.e(TAG, "失效任务被重新执行-->" + nodeGroupTask);

								// Same retry rule as after a failed verification: the first
								// remaining node, or NONODEONLINE when none is left.
								if (srcNodeList.size() > 0) {
									parallelDownloadGroup(nodeGroupTask.getGroupNumber().getBeginNum(),
											nodeGroupTask.getGroupNumber().getTaskLength(),
											srcNodeList.get(0), callBack);
								} else {
									Log.e(TAG, "已经不存在有效节点了");
									callBack.execute(new DownloadResultEntity(
											DownloadMsg.NONODEONLINE.getType(),
											null,
											fileBlockKeyProto.getKey(),
											fileSavePath, 0,
											fileBlockNum));
								}

							}
						});
					}

				} else {
					// Only SUCCESS with non-empty data yields block bytes; every other code
					// becomes FILEISNULL, which ends this group's chain without a retry.
					if (response.getCode() == MsgCode.SUCCESS.getCode()) {
						byte[] blockBytesWithNumIp = (byte[]) response.getData();

						if (blockBytesWithNumIp.length != 0) {
							callBack.execute(blockBytesWithNumIp);
						} else {
							Log.e(TAG, "数据块错误(byte[].size=0)-->文件源节点将文件移除");
							callBack.execute(new DownloadResultEntity(
									DownloadMsg.FILEISNULL.getType(), srcNode,
									fileBlockKeyProto.getKey(), fileSavePath, 0, fileBlockNum));
						}

					} else if (response.getCode() == MsgCode.ERROR.getCode()) {
						Log.e(TAG, "文件源节点将文件移除");
						callBack.execute(new DownloadResultEntity(
								DownloadMsg.FILEISNULL.getType(), srcNode,
								fileBlockKeyProto.getKey(), fileSavePath, 0, fileBlockNum));
					} else {
						Log.e(TAG, "下载发生错误");
						MsgErrorTip.showErrorTip("下载", response.getCode());
						callBack.execute(new DownloadResultEntity(
								DownloadMsg.FILEISNULL.getType(), srcNode,
								fileBlockKeyProto.getKey(), fileSavePath, 0, fileBlockNum));
					}
				}
			}
		});
	}

	/**
	 * When nebulaNode is set it walks each node's accumulated byte total; without one it only
	 * prints a message.
	 */
	public void commitTransfer(CallBack callBack) {
		if (nebulaNode != null) {
			Set<Map.Entry<Node, Long>> set = nodeAffordFlowByteNumMap.entrySet();
			for (Map.Entry<Node, Long> entry : set) {
				Node key = entry.getKey();
				long value = entry.getValue();
			}
		} else {
			System.err.println("nebula节点从producerStar处下载，未上链");
		}
	}


	/**
	 * Takes effect at the next block boundary of each running chain.
	 */
	public void setStopDownloadFlag() {
		stopDownloadFlag = true;
	}

	/**
	 * Collections.synchronizedList locks on itself, so holding that lock makes contains and add
	 * one step and two threads cannot both accept the same serial; returns false for a duplicate.
	 */
	private boolean recordReceivedBlock(int serialNum) {
		synchronized (recordReceiveBlockSerialNumList) {
			if (recordReceiveBlockSerialNumList.contains(serialNum)) {
				return false;
			}
			return recordReceiveBlockSerialNumList.add(serialNum);
		}
	}

	/**
	 * 无效节点下线删除
	 */
	private void removeInvalidNode(Node invalidNode) {
		// Removes every entry that CompareUtil.compareNode matches from srcNodeList, the same list
		// object passed to the constructor, so later retries pick from the remaining nodes.
		for (Iterator<Node> iterator = srcNodeList.iterator(); iterator.hasNext(); ) {
			Node node = iterator.next();
			if (CompareUtil.compareNode(node, invalidNode)) {
				iterator.remove();
			}
		}
		Log.i(TAG, "拥有文件的有效节点个数-->" + srcNodeList.size() + "，具体-->" + srcNodeList);
		System.out.println("拥有文件的有效节点个数-->" + srcNodeList.size() + "，具体-->" + srcNodeList);
	}

}
