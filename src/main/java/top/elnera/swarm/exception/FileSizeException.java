/*
 * Unchecked exception whose constructors only write an error log, either with the offending size
 * or with a zero-size message when built without arguments.
 */
package top.elnera.swarm.exception;

import android.util.Log;

/**
 *  文件大小异常
 *
 */
public class FileSizeException extends RuntimeException
{
    private static final String TAG              = FileSizeException.class.getName();

    public FileSizeException(long fileSize)
    {
        Log.e(TAG, "发生文件大小的异常，文件大小为-->"+fileSize);
    }

    public FileSizeException()
    {
        Log.e(TAG, "文件大小为0的异常");
    }

}
