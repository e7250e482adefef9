package top.elnera.swarm.download;

import android.util.Log;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class SaveFileToDisk
{
    private static final String                TAG         = SaveFileToDisk.class.getName();

    private static final SaveFileToDisk         combine  = new SaveFileToDisk();


    private SaveFileToDisk(){

    }

    /**
     *  获取存文件到本地的实例对象
     */
    public final static SaveFileToDisk getInstance() {
         // Each call builds a new object. The class keeps no per-instance state, so callers can
         // keep or drop it as they like.
         return new SaveFileToDisk();
    }

    /**
     * blockIndex counts from 1. With blockSize 1024, block 3 lands at offset 2048. Returns false
     * when the block could not be written.
     */
    public boolean combineFileBlock(String nowFilePath, int blockIndex, byte[] bytes, int blockSize)
    {
        try {
            RandomAccessFile raf = new RandomAccessFile(nowFilePath, "rw");// 获取随机访问文件流
            FileChannel fc = raf.getChannel();// 获取文件的通道
            // 从offset位置开始写入数据
            long offset = blockSize * 1L * (blockIndex -1);
            // 获取字节缓冲区
            ByteBuffer buf = ByteBuffer.wrap(bytes);// 将字节包装为缓冲区
            // A positional write leaves the channel position unchanged, so blocks can be written
            // in any order.
            try {
                fc.write(buf, offset);// 在offset位置开始写入数据
            } finally {
                fc.close();// 关闭文件，两个流都需要关闭
            }
            return true;
        }
        catch (Exception e)
        {
            // The failure is logged and returned, so the caller does not count the block as saved.
            Log.e(TAG,"combineFileBlock方法发生异常-->"+e.getMessage());
            e.printStackTrace();
            return false;
        }
        finally {

        }
    }

}
