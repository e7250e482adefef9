/*
 * Reads one block of a file, located by its 1-based block number and the block size. A nested
 * holder class supplies the single shared instance. findFileBlockBytes opens the file read-only,
 * seeks to the block start and trims the last block to what remains, then reads the block into a
 * new array. It returns null when the file cannot be opened, when the start lies past the end, or
 * when any exception occurs. The finally block closes the file whenever it was opened.
 */
package top.elnera.swarm.publish;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 读取文件的工具
 *
 */
public class ReadFileBlock
{

    private static final Logger logger = LoggerFactory.getLogger("swarm");


    private ReadFileBlock(){

    }

    /**
     *  单例模式
     */
    public static ReadFileBlock getInstance() {

            return ReadFileBlock.Holder.readFileBlock;
    }

    /**
     * The instance is built when Holder is first touched inside getInstance, and class
     * initialization makes that happen once.
     */
    private static class Holder {

        private  static ReadFileBlock readFileBlock = new ReadFileBlock();
    }


    /**
     * 找到当前文件块的内容
     *
     * @param filePath             文件的完整路径
     * @param fileBlockSize        文件块的大小
     * @param fileBlockNum         当前识别的文件块(从1开始，而不是从0开始)
     * @return byte[]              返回文件字节
     */
    public byte[] findFileBlockBytes(String filePath, long fileBlockSize, int fileBlockNum)
    {

        RandomAccessFile file = null;
        try
        {
            File sourceFile = new File(filePath);
            try
            {
                file = new RandomAccessFile(sourceFile, "r");
            }
            catch (FileNotFoundException e)
            {
                logger.error(filePath, e);
                return null;
            }

            //定位RandomAccessFile的起始位置　（M-1）*块大小
            long fileIndex  = (fileBlockNum - 1) * fileBlockSize ;
            //如果起始位置＞文件的总大小，系统不予记录
            if(fileIndex > sourceFile.length()){
                System.err.println("【警告】输入的文件块数值、文件块单元大小大于文件本身大小");
                return null;
            }

            // A start equal to the file length passes the check above and yields an empty array.
            // For example, block 3 of a 2048-byte file with 1024-byte blocks starts at 2048, so
            // curBlockSize becomes 0. Block number 0 gives a negative start, seek then throws, and
            // the catch returns null.
            file.seek(fileIndex);

            //每一块的大小　是　fileBlockSize　，但是最后一块可能是　≤fileBlockSize(因为　文件不一定是　fileBlockSize的整数倍)
            long curBlockSize = fileBlockSize;
            //　如果　定位文件的起始地址　+ 块大小＞文件总大小，那么只读取剩余部分
            if((fileIndex + curBlockSize > sourceFile.length())){
                // Last-block trim: in a 2500-byte file with 1024-byte blocks, block 3 starts at
                // 2048 and gets the remaining 452 bytes.
                curBlockSize = sourceFile.length() - fileIndex;
            }

            byte[] fileBlock = new byte[(int) curBlockSize];
            //从文件的起始位置，读取多少个字节，并存放到一个字节数组中

            file.read(fileBlock);

            return fileBlock;

        }
        catch (Exception e)
        {
            logger.info("findFileBlockBytes发生异常-->{}", e.getMessage());
            e.printStackTrace();
            return null;
        }
        finally
        {
            if(file != null)
            {
                try
                {
                    file.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

}
