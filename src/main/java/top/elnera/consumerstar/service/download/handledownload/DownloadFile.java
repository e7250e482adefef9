/*
 * Prepares one remote file for download from its key record. The constructor copies the record's
 * name, type, size, block counts, validation data and author into fields, and it picks a local
 * path that does not overwrite an existing file. startDownload then either reports a decode error
 * through the callback or hands the record, the source nodes and the chosen path to a FileDownload
 * worker and starts it. setStopDownload stops that worker. The path is fixed at construction, so a
 * file created in the directory later is not detected.
 */
package top.elnera.consumerstar.service.download.handledownload;

import android.util.Log;

import java.util.List;

import top.elnera.consumerstar.entity.DownloadResultEntity;
import top.elnera.consumerstar.service.download.worker.FileDownload;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.enums.FileTypeEnum;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.util.FileUtil;
import top.elnera.swarm.publish.FileInfoUtil;
import top.elnera.swarm.utils.StarStringUtil;

public class DownloadFile {
	private static final String TAG = DownloadFile.class.getSimpleName();
	/** 从该节点请求文件 */
	private Node nebulaNode;
	/** 分片在远程的哪些节点存放 */
	private List<Node> srcNodeList;
	/** 文件Key以及该Key相关的分片远程位置信息 */
	private FileBlockKeyProto fileBlockKeyProto;
	/** 文件下载的目录 */
	private String fileDir;
	/** 文件下载的文件名 */
	private String nowFileName;
	/** 文件类型 */
	private String fileType;
	/** 文件下载的完整路径 */
	private String nowFilePath;
	/** 文件下载管理者 */
	private FileDownload fileDownload;
	/** 该文件下载完成之后，是否需要将其存入本地DB */
	private boolean saveDBFlag;
	/** 文件大小 */
	public long fileByteSize;
	/** 文件作者 */
	private String author;
	/** 文件的分片数 */
	public int fileBlockNum;
	/** 每次发送请求对端校验的分片数 */
	public int verifyNum;
	/** 文件的校验数据 */
	public List<byte[]> verifyValueByteList;

	/**
	 * 构造函数
	 * @param nebulaNode
	 *            从该节点请求文件的信息 
	 * @param srcNodeList
	 *            分片在远程的哪些节点存放
	 * @param fileBlockKeyProto
	 *            文件Key以及文件相关的分片远程位置信息
	 * @param fileDir
	 *            文件下载的目录
	 * @param saveDBFlag
	 *            文件下载完成之后，是否需要将其存入本地DB
	 */
	public DownloadFile(Node nebulaNode, List<Node> srcNodeList, FileBlockKeyProto fileBlockKeyProto, String fileDir,
			boolean saveDBFlag) {
		this.nebulaNode = nebulaNode;
		this.srcNodeList = srcNodeList;
		this.fileBlockKeyProto = fileBlockKeyProto;
		this.fileDir = fileDir;
		this.saveDBFlag = saveDBFlag;
		// 设置文件基本信息
		getFileInfo(fileBlockKeyProto);
	}

	/**
	 * 设置文件下载的基本信息
	 * 
	 * @param fileBlockKeyProto
	 *            填充文件信息
	 * @return 下载使用的文件名（含扩展名）
	 */
	private String getFileInfo(FileBlockKeyProto fileBlockKeyProto) {
		this.fileBlockKeyProto = fileBlockKeyProto;
		// 原文件名
		String orgiFileName = lastPathSegment(fileBlockKeyProto.getFileName()); 
		String orgiFileType = fileBlockKeyProto.getFileType();
		// 如果是LINK，则设置type
		if(orgiFileType.endsWith(FileTypeEnum.LINK.getFileType()) &&
				orgiFileType.contains("_")) { 
			orgiFileType = orgiFileType.split("_")[1];
		}
		// Only the last path segment of the type is kept, like the name, so just plain segments
		// are joined onto fileDir.
		orgiFileType = lastPathSegment(orgiFileType);
		this.fileType = orgiFileType;
		// 文件大小
		this.fileByteSize = fileBlockKeyProto.getFileSize(); 
		int orgiBlockSize = fileBlockKeyProto.getBlockSize();
		// With a zero or negative block size, fileBlockNum and verifyNum keep their default value
		// of 0.
		if (orgiBlockSize > 0) {
			// 文件的分片数
			this.fileBlockNum = FileInfoUtil.genFileBlockNum(this.fileByteSize,orgiBlockSize); 
			// 每次发送请求对端校验的分片数
			this.verifyNum = FileInfoUtil.genFileOnceVerifyNum(this.fileBlockNum, orgiBlockSize); 
		}
		// 校验数据
		this.verifyValueByteList = fileBlockKeyProto.getValidList(); 
		// A missing validation list only prints a warning, and construction continues.
		if (this.verifyValueByteList == null) {
			System.err.println("【警告】从远程获取校验数据失败");
		}
		this.author = fileBlockKeyProto.getAuthor();
		// 设置了路径，已经存在某文件判断
		if (FileUtil.fileIsExist(fileDir + "/" + orgiFileName + "." + orgiFileType)) {
			int i = 1;
			while (true) {
				if (!FileUtil.fileIsExist(fileDir + "/" + orgiFileName + "(" + i + ")" + "." + orgiFileType)) {
					break;
				}
				i++;
			}
			nowFileName = orgiFileName + "(" + i + ")";
			System.err.println(getClass().getSimpleName() + "【提示】您设置的路径" + fileDir + "已存在"+orgiFileName+"文件，" + "现在使用文件名"
					+ nowFileName + "进行区分！");
		} else {
			nowFileName = orgiFileName;
		}
		nowFilePath = fileDir + "/" + nowFileName + "." + orgiFileType;
		// 文件路径统一设置格式
		nowFilePath = StarStringUtil.conventLine(nowFilePath); 
		return (nowFileName + "." + orgiFileType);
	}

	/**
	 * 只保留名称中最后一个路径分隔符之后的部分
	 */
	private static String lastPathSegment(String name) {
		if (name == null) {
			return null;
		}
		// Takes the later of the last '/' and the last '\\', so "a\\b/c.txt" gives "c.txt". When
		// both are -1 there is no separator, and the name is returned whole.
		int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return idx >= 0 ? name.substring(idx + 1) : name;
	}

	/**
	 * 开始下载
	 */
	public void startDownload(CallBack callBack) {
		// This is the same link test as in getFileInfo. A link type without an underscore has no
		// type to extract, so the callback gets DECODE_ERROR with the trailing numbers 0 and 0,
		// and no worker is created.
		if(this.fileBlockKeyProto.getFileType().endsWith(FileTypeEnum.LINK.getFileType())&&
				!this.fileBlockKeyProto.getFileType().contains("_")) {
			DownloadResultEntity resultEntity = new DownloadResultEntity(DownloadMsg.DECODE_ERROR.getType(),
					nebulaNode, fileBlockKeyProto.getKey(), nowFilePath, 0, 0);
			callBack.execute(resultEntity);
			Log.d(TAG, "-------------------文件解码错误----------------");
			return;
		}
		// 文件下载
		fileDownload = new FileDownload(this.fileBlockKeyProto, this.srcNodeList, this.nowFilePath, callBack);
		fileDownload.start();
	}

	/**
	 * 停止下载
	 */
	public void setStopDownload() {
		// Does nothing until startDownload has created fileDownload; before that, or after the
		// decode-error return, the field is still null.
		if (fileDownload != null) {
			fileDownload.stop();
		}
	}
}
