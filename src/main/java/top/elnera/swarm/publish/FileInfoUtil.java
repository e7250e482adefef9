/*
 * Gathers a file's metadata for publishing: its size, directory, name with extension, how many
 * blocks it splits into, and how many blocks its 32-byte block keys fill. Both public constructors
 * go through genFileInfo, and the one-argument form takes the block size from the SwarmProperties
 * defaults. A zero-length file stops after fileSize is set, so the other fields keep their
 * defaults of null strings and zero counts. The static helpers can also be called on their own
 * with any size and block size.
 */
package top.elnera.swarm.publish;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.elnera.core.util.FileUtil;
import top.elnera.swarm.config.SwarmProperties;

/**
 * 封装文件信息的工具
 * @Description: 相关信息有文件的大小，文件块的数量，每块的大小，文件路径（绝对路径）
 *
 */
public class FileInfoUtil
{
    private static final Logger logger = LoggerFactory.getLogger("swarm");

    //文件路径和文件名
    public byte[] fileInfoBytes = new byte[256+24+8+8+8];
    //文件路径
    public String fileDirectory;
    //文件名称和类型
    public String fileNameWithType;
    //文件大小
    public long   fileSize;
    //总文件块数量
    public int fileSumBlockNum;
    //单次上传校验码数量
    public int fileOnceVerifyNum;

    /**
     * 默认构造函数
     */
    private FileInfoUtil(){
        ;
    }

    public FileInfoUtil(String filePath)
    {
        SwarmProperties swarmProperties = SwarmProperties.getDefault();
        int fileBlockSize = swarmProperties.getBlockSize();
        genFileInfo(filePath, fileBlockSize);
    }

    public FileInfoUtil(String filePath, int fileBlockSize)
    {
        genFileInfo(filePath, fileBlockSize);
    }

    /**
     * 生成文件信息
     * @param filePath
     */
    private void genFileInfo(String filePath, int fileBlockSize)
    {
        File file = new File(filePath);
        // File.length returns 0 for a missing file as well as for an empty one, so both take the
        // early return below.
        this.fileSize = file.length();

        if(this.fileSize == 0)
        {
            logger.info("【警告】您输入的文件大小为0Byte，系统不予录入");
            return;
        }

        this.fileDirectory = FileUtil.getFileDir(filePath);
        this.fileNameWithType = FileUtil.getFileNameWithType(filePath);
        this.fileSumBlockNum = genFileBlockNum(this.fileSize, fileBlockSize);
        this.fileOnceVerifyNum = genFileOnceVerifyNum(this.fileSumBlockNum, fileBlockSize);
    }


    /**
     * 生成文件块的数量
     * @param fileSize          文件大小
     * @param fileBlockSize     文件块大小
     * @return
     */
    public static int genFileBlockNum(long fileSize, int fileBlockSize)
    {
        //1、生成文件块数量
        int fileBlockNum = calcBlockNum(fileSize, fileBlockSize);
        return fileBlockNum;
    }


    /**
     * 计算文件块数量
     * @param fileSize 文件大小
     * @param fileBlockSize 每块大小
     * @return fileBlockNum 返回文件块数量
     */
    private static int calcBlockNum(long fileSize, int fileBlockSize)
    {
        // Ceiling division. A size of 2500 with 1024-byte blocks gives 2 whole blocks plus a
        // remainder, so 3 blocks; a size of 2048 gives exactly 2. A block size of 0 throws
        // ArithmeticException.
        int fileBlockNum = (int) (fileSize / fileBlockSize);
        if(fileSize % fileBlockSize == 0){
            fileBlockNum = fileBlockNum;
        }else{
            fileBlockNum += 1;
        }
        return fileBlockNum;
    }


    /**
     * 生成文件单次保存key值的数量
     * @param fileBlockNum     总文件块数量
     * @param fileBlockSize    文件块的平均大小
     * @return
     */
    public static int genFileOnceVerifyNum(int fileBlockNum, int fileBlockSize)
    {
        //1、默认每个key值32 Byte
        int keySize = 32;
        //2、一块的大小保存key值的号码
        int verifyNum = fileBlockSize / keySize;
        //3、通过块大小生成每一块上传key的数量
        int fileOnceVerifyNum =  fileBlockNum / verifyNum;
        // verifyNum is how many 32-byte keys fit in one block, and the block count is rounded up
        // to whole key blocks. A 1024-byte block holds 32 keys, so 100 blocks give 100/32 = 3 with
        // remainder 4, which rounds up to 4. A block size under 32 makes verifyNum 0, and the
        // division then throws.
        if(fileBlockNum % verifyNum == 0){
            fileOnceVerifyNum = fileOnceVerifyNum;
        }else{
            fileOnceVerifyNum += 1;
        }
        return fileOnceVerifyNum;
    }


    /**
     * Prints the block count, size and key-block count for a sample path, using the default block
     * size.
     */
    public static void main(String[] args)
    {
        String filePath = "D:/softwareTesting/file/test200.pdf";
        FileInfoUtil fileInfoUtil = new FileInfoUtil(filePath);
        System.out.println(fileInfoUtil.fileSumBlockNum);
        System.out.println(fileInfoUtil.fileSize);
        System.out.println(fileInfoUtil.fileOnceVerifyNum);
    }

}
