/*
 * Looks up and derives verification keys for downloaded file blocks. generateStandardKey picks one
 * group's key out of the list returned by the nebula node, using a 1-based group number.
 * getSaveKey concatenates the 32-byte group keys and hashes the result with SHA256Util to get the
 * storage key. Both methods return null for a null or empty list.
 */
package top.elnera.swarm.download;

import java.util.List;

import top.elnera.swarm.publish.SHA256Util;

/**
 *  验证下载的每一个文件块的校验是否一致
 *
 */
public class VerifyFileBlock
{
    private static final VerifyFileBlock         verify           = new VerifyFileBlock();


    private VerifyFileBlock(){

    }

    /**
     *  获取校验校验码的实例
     */
    public final static VerifyFileBlock getInstance() {
         return new VerifyFileBlock();
    }

    /**
     * 获取当前组(文件块)的校验码
     * @param keyByteList     nebula节点返回的校验码集合
     * @param keyNum          nebula节点返回的第几个组校验码，从1开始
     * @return byte[]         返回保存在nebula节点当前组的校验码
     */
    public byte[] generateStandardKey(List<byte[]> keyByteList, int keyNum)
    {
        if(keyByteList == null || keyByteList.size() == 0)
        {
            System.err.println("【错误】从nebula获取的校验码列表错误");
            return null;
        }

        if(keyNum <= 0)
        {
            System.err.println("【错误】无法生成标准Key值，即无法与下载文件块进行校验");
            return null;
        }

        // keyNum is 1-based, so group 1 reads index 0; a keyNum above the list size makes get
        // throw IndexOutOfBoundsException.
        byte[] keyByte = keyByteList.get(keyNum -1);
        return keyByte;
    }


    /**
     * 获取nebula保存校验码的存储地址
     * @param verifyValueByteList      当前server的校验值集合
     * @return
     */
    public byte[] getSaveKey(List<byte[]> verifyValueByteList){
        if(verifyValueByteList == null || verifyValueByteList.size() == 0)
        {
            System.out.println("【警告】验证码列表为空");
            return null;
        }

        // Each group key fills exactly 32 bytes. With three keys the buffer is 96 bytes, and key i
        // is copied to offset i*32. A key shorter than 32 bytes makes arraycopy throw.
        byte[] bytes = new byte[verifyValueByteList.size() * 32];

        for (int i=0; i < verifyValueByteList.size(); i++)
        {
            byte[] groupVerifyKey = verifyValueByteList.get(i);
            System.arraycopy(groupVerifyKey, 0, bytes, i*32, 32);
        }
        byte[] saveKey = SHA256Util.getFileHashKey(bytes);
        return saveKey;
    }

}
