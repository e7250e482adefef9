package top.elnera.swarm.utils;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.spongycastle.util.encoders.Hex;

import top.elnera.core.crypto.ECKey;
import top.elnera.core.crypto.HashUtil;

/**
 *  生成nebulaId的工具
 *
 */
public class StarPrivateKeyUtil
{
    private StarPrivateKeyUtil(){
        ;
    }

    /**
     *  为指定的字符串生成HexPriivateKey字符串(十六)
     */
    public static String genHexPrivateKey(String text){
        // getBytes uses the platform default charset. The same text can hash differently where
        // that default differs.
        byte[] bytes =  HashUtil.sha3(text.getBytes());
        String priKeyStr = Hex.toHexString(bytes);
        return priKeyStr;
    }


    /**
     *  为指定的字符串生成BigIntegerPrivateKey字符串
     */
    public static String genBigIntegerPrivateKey(){
        // The result is a random nonzero 255-bit number written in decimal, never 64 digits long,
        // which priKeyGenECKey reads through its non-64-length branch.
        SecureRandom random = new SecureRandom();
        BigInteger privKey;
        do {
            privKey = new BigInteger(255, random);
        } while (privKey.signum() == 0 || privKey.toString().length() == 64);
        return privKey.toString();
    }


    /**
     * 将私钥生成ECKey对象
     * @param privateKey    32字节私钥 私钥可以生成公钥
     * @return
     */
    public static ECKey priKeyGenECKey(String privateKey)
    {
        //　普通的HexPriKey是64个字符，否则按十进制型的私钥(BigInteger)处理
        if(privateKey.length() != 64)
        {
            // Any string not exactly 64 characters long is parsed as a decimal number. A parse or
            // key error returns null, while exactly 64 characters are always decoded as hex.
            try
            {
                BigInteger bigInteger = new BigInteger(privateKey);
                return ECKey.fromPrivate(bigInteger);
            }
            catch (Exception e)
            {
                System.err.println("BigInteger输入错误");
                return null;
            }
        }
        //　这里是十六进制型的私钥
        return ECKey.fromPrivate(Hex.decode(privateKey));
    }


    /**
     * 通过ECKey生成NodeID
     * @param ecKey
     * @return
     */
    public static byte[] ecKeyGenNodeId(ECKey ecKey)
    {
        return ecKey.getNodeId();
    }

    /**
     * 将byte[]类型的nodeId转换成字符串类型
     * @param nodeId        byte[]类型的nodeId
     * @return              String类型的nodeId
     */
    public static String getNodeIdHex(byte[] nodeId){
        // A null nodeId gives null, not an exception.
        if(nodeId != null){
            return  Hex.toHexString(nodeId);
        }
        return null;
    }


    /**
     * 将String类型的nodeId转换成byte[]类型
     * @param nodeIdHexString       String类型的nodeId
     * @return                      byte[]类型的nodeId
     */
    public static byte[] getNodeIdBytes(String nodeIdHexString){
        // Malformed hex, such as odd length or non-hex characters, makes Hex.decode throw.
        return  Hex.decode(nodeIdHexString);
    }


    /**
     * 通过私钥生成NodeId
     * @param privateKey   私钥
     * @return
     */
    public static byte[] privateKeyGenNodeId(String privateKey)
    {
        // priKeyGenECKey returns null for bad decimal input, and then this line throws
        // NullPointerException.
        return priKeyGenECKey(privateKey).getNodeId();
    }


    public static void main(String[] args)
    {
        // A 29-digit decimal key, so it takes the BigInteger branch.
        String pri = "30435804376545034979755640088";
        System.out.println(getNodeIdHex(privateKeyGenNodeId(pri)));
    }
}
