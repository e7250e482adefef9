/*
 * Classifies the content of a file block key proto by reading the file type encoded in each of its
 * valid keys. getFileTypeList decodes the types and getContentType ranks them into one content
 * type. The count methods and findFileTypeByKey decode keys the same way but without the link
 * handling.
 */
package top.elnera.core.util;

import java.util.ArrayList;
import java.util.List;

import top.elnera.core.enums.ContentTypeEnum;
import top.elnera.core.enums.FileTypeEnum;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

public class FileBlockUtil {

    /**
     * 根据元素的文件类型及数量获取内容类型
     */
    public static String getContentType(FileBlockKeyProto contentBlockKeyProto) {
        // Types come from getFileTypeList, so link entries are already cut back to their base
        // type.
        List<String> types = getFileTypeList(contentBlockKeyProto);
        boolean hasVideo = false;
        boolean hasAudio = false;
        boolean hasPicture = false;
        int pictureCount=0;

        for (String type : types) {
            // Images are tested by FileUtil.isImg on a dotted extension, while video and audio
            // compare the bare type against FileTypeEnum values.
            if (FileUtil.isImg("." + type)) {
                pictureCount++;
                hasPicture = true;
            } else if (FileTypeEnum.FLV.getFileType().equals(type) || FileTypeEnum.MP4.getFileType().equals(type)) {
                hasVideo = true;
            } else if (FileTypeEnum.MP3.getFileType().equals(type) || FileTypeEnum.AMR.getFileType().equals(type)) {
                hasAudio = true;
            }
        }

        // Priority is video, then audio, then pictures, then text. For example, one MP4 and five
        // images give VIDEO, and an empty key list gives TEXT.
        if (hasVideo) {
            return ContentTypeEnum.VIDEO.getContentType();
        } else if (hasAudio) {
            return ContentTypeEnum.AUDIO.getContentType();
        } else if (hasPicture) {
            // The count picks the picture variant: 1 gives PICTURE1, 2 gives PICTURE2, 3 gives
            // PICTURE3, and 4 or more give PICTURE4.
            if (pictureCount > 3)
                return ContentTypeEnum.PICTURE4.getContentType();//含有四张以上图片
            else if (pictureCount > 2)
                return ContentTypeEnum.PICTURE3.getContentType();//含有三张图片
            else if (pictureCount > 1)
                return ContentTypeEnum.PICTURE2.getContentType();//含有两张图片
            return ContentTypeEnum.PICTURE1.getContentType();//含有一张图片
        } else
            return ContentTypeEnum.TEXT.getContentType();

    }


    /**
     * 根据keylist获取元素文件类型list
     */
    public static List<String> getFileTypeList(FileBlockKeyProto contentBlockKeyProto) {
        List<String> fileType = new ArrayList<>();
        List<byte[]> keyList = contentBlockKeyProto.getValidList();
        for (byte[] ele : keyList) {
            // A throwaway FileBlockKeyProto is used only to decode the type from the raw key
            // bytes.
            FileBlockKeyProto tempFileBlockKeyProto = new FileBlockKeyProto();
            tempFileBlockKeyProto.setKey(ele);
            String type = tempFileBlockKeyProto.getFileType();
            // A type ending with the LINK type keeps only the part before its first underscore, so
            // a type of the form base_link is classified by its base.
            if (type.endsWith(FileTypeEnum.LINK.getFileType()))
                type = type.split("_")[0];
            fileType.add(type);
        }
        return fileType;
    }

    /**
     * 获取图片文件数量
     */
    public static int pictureCount(FileBlockKeyProto contentBlockKeyProto) {
        int num = 0;
        List<byte[]> validList = contentBlockKeyProto.getValidList();
        for (byte[] key : validList) {
            FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
            fileBlockKeyProto.setKey(key);
            // Unlike getFileTypeList, this does not strip the link suffix, so the count may differ
            // from the picture count getContentType uses.
            String fileType = "." + fileBlockKeyProto.getFileType();
            if (FileUtil.isImg(fileType))
                num++;
        }
        return num;
    }

    /**
     * 获取音频文件数量
     */
    public static int audioCount(FileBlockKeyProto contentBlockKeyProto) {
        int num = 0;
        List<byte[]> validList = contentBlockKeyProto.getValidList();
        for (byte[] key : validList) {
            FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
            fileBlockKeyProto.setKey(key);
            String fileType = fileBlockKeyProto.getFileType();
            // Counts MP3 and AMR, the same audio set that getContentType checks.
            if (FileTypeEnum.MP3.getFileType().equals(fileType) || FileTypeEnum.AMR.getFileType().equals(fileType))
                num++;
        }
        return num;
    }


    /**
     * 获取视频文件数量
     */
    public static int videoCount(FileBlockKeyProto contentBlockKeyProto) {
        int num = 0;
        List<byte[]> validList = contentBlockKeyProto.getValidList();
        for (byte[] key : validList) {
            FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
            fileBlockKeyProto.setKey(key);
            String fileType = fileBlockKeyProto.getFileType();
            if (FileTypeEnum.MP4.getFileType().equals(fileType) || FileTypeEnum.FLV.getFileType().equals(fileType))
                num++;
        }
        return num;
    }



    /**
     * 通过key 找到对应的后缀名
     */
    public static String  findFileTypeByKey(byte[] key){
        // Returns the raw decoded type, with any link suffix left in place.
        FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
        fileBlockKeyProto.setKey(key);
        return fileBlockKeyProto.getFileType();
    }


}
