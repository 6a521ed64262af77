/*
 * Holds constants shared by the utils classes: file and resource names kept as byte arrays that
 * callers turn into text with new String(bytes), the magic numbers that open the config and record
 * files, and the carrier bits tested against each channel's support mask.
 */
package com.belsanex.cn.ganga.offline.utils;

public class SFResource
{
    public static final String STRING_CLASS_NAME = "cn";
    
    public static final String STRING_ID = "id";
    
    public static final String STRING_INDEX = "index";
    
    public static final String STRING_MAGIC = "magic";
    
    public static final String STRING_RES_TYPE = "string";
    
    public static final String STRING_SDKS = "sdks";
    
    public static final String STRING_SUPPORT = "support";
    
    /**
     * File name that SFPayRecord.add opens under SFUtils.getApaymentDataPath().
     */
    public static final String UPLOADFILE = "ph.up";
    
    /**
     * Written by SFPayRecord.add as the first int of an empty record file, followed by 8.
     */
    public static final int iRecordFileMagic = 0x75706D63; // 记录文件头部魔数
    
    /**
     * Prefix that loadLocalResource joins with ZY_COMMON_LOCAL_CONFIG to form the classpath path
     * it opens.
     */
    public static final byte[] BASE_DIR_ASSERT = new byte[]
    { 47, 97, 115, 115, 101, 116, 115, 47, 83, 111, 110, 110, 101, 110,
            98, 108, 117, 109, 101, 47 };
    
    public static final byte[] BASE_DIR = new byte[]
    { 83, 111, 110, 110, 101, 110, 98, 108, 117, 109, 101 };
    
    /**
     * Local config resource name, appended to BASE_DIR_ASSERT.
     */
    public static final byte[] ZY_COMMON_LOCAL_CONFIG =
            new byte[]
            { 122, 121, 95, 99, 111, 109, 109, 111, 110, 95, 99, 111, 110,
                    102, 105, 103, 95, 108, 111, 99, 97, 108, 46, 100, 97,
                    116, 97 };
    
    /**
     * Remote config file name, resolved against SFUtils.getAppDataPath() on each
     * loadRemoteResource call.
     */
    public static final byte[] ZY_COMMON_REMOTE_CONFIG =
            new byte[]
            { 122, 121, 95, 99, 111, 109, 109, 111, 110, 95, 99, 111, 110,
                    102, 105, 103, 95, 114, 101, 109, 111, 116, 101, 46, 100,
                    97, 116, 97 };
    
    public static final byte[] ZY_COMMON_CONFIG = new byte[]
    { 122, 121, 95, 99, 111, 109, 109, 111, 110, 95, 99, 111, 110, 102,
            105, 103 };
    
    /**
     * Hex text that StringHelper.parseHexToLong turns into the id compared with the remote config
     * id; a remote id equal to it selects SFChannelAdapterAHelper.
     */
    public static final byte[] ID_BELSANEX =
            new byte[]
            { 123, 52, 102, 102, 48, 51, 54, 97, 49, 45, 51, 50, 53,
                    52, 101, 97, 102, 101, 125 };
    
    public static final byte[] STRING_ACTIVITY_CLASS_NAME = new byte[]
    { 115, 102, 95, 99, 108, 97, 115, 115, 95, 110, 97, 109, 101 };
    
    public static final byte[] SAFECLASSNAME = new byte[]
    { 103, 101, 116, 83, 97, 102, 101, 67, 108, 97, 115, 115, 78, 97, 109, 101 };
    
    public static final byte[] STRING_ACTIVITY_CMCC_NAME = new byte[]
    { 122, 121, 95, 99, 109, 99, 99, 95, 110, 97, 109, 101 };
    
    public static final byte[] SF_CMCC = new byte[]
    { 99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46, 99,
            110, 46, 103, 97, 110, 103, 97, 46, 111, 102, 102, 108, 105,
            110, 101, 46, 99, 109, 99, 99 };
    
    /**
     * The literal has its top bit set, so as an int it is negative, and it must equal the first
     * readI32 of both decoded configs bit for bit. These int fields are not final, so callers read
     * them at run time instead of inlining them.
     */
    public static int ZY_MAGIC = 0x89090901; // 魔数
    
    // 如下的各个比特代表 支持"某个"运营商。
    public static int SUPPORT_CHINAMOBILE = 0x1;
    
    public static int SUPPORT_CHINAUNICOM = 0x2;
    
    public static int SUPPORT_CHINATELECOM = 0x4;
    
    /**
     * Returned for unknown or null PLMNs and when no SIM is ready; an entry needs this bit to be
     * chosen on such devices, otherwise the lowest-index entry is used.
     */
    public static int SUPPORT_OTHER = 0x8;
    
    public static final byte[] STRING_NAME_18 = new byte[]
    { 65, 80, 97, 121, 109, 101, 110, 116, 32, 111, 110, 73, 110, 105,
            116, 32, 32 };
    
    public static final byte[] STRING_NAME_19 = new byte[]
    { 111, 110, 80, 97, 117, 115, 101, 32, 32 };
    
    public static final byte[] STRING_NAME_20 = new byte[]
    { 111, 110, 82, 101, 115, 117, 109, 101, 32 };
    
    public static final byte[] STRING_NAME_21 = new byte[]
    { 111, 110, 68, 101, 115, 116, 114, 111, 121, 32 };
    
    public static final byte[] STRING_NAME_22 = new byte[]
    { 101, 120, 105, 116, 32 };
    
    public static final byte[] STRING_NAME_23 = new byte[]
    { 99, 104, 97, 114, 103, 101, 32 };
    
    public static final byte[] STRING_NAME_24 = new byte[]
    { 112, 97, 121, 32 };
    
    public static final byte[] STRING_NAME_25 = new byte[]
    { 108, 111, 103, 105, 110, 32 };
    
    public static final byte[] STRING_NAME_26 = new byte[]
    { 108, 111, 103, 111, 117, 116, 32 };
    
    public static final byte[] STRING_NAME_27 = new byte[]
    { 111, 110, 76, 111, 103, 111, 117, 116, 32 };
    
    public static final byte[] STRING_NAME_28 = new byte[]
    { 111, 110, 76, 111, 103, 105, 110, 83, 117, 99, 99, 101, 115, 115,
            32 };
    
    public static final byte[] STRING_NAME_29 = new byte[]
    { 111, 110, 76, 111, 103, 105, 110, 70, 97, 105, 108, 101, 100, 32 };
    
    public static final byte[] STRING_NAME_30 = new byte[]
    { 115, 101, 116, 76, 111, 103, 105, 110, 76, 105, 115, 116, 101, 110,
            101, 114, 32 };
    
    public static final byte[] STRING_NAME_31 = new byte[]
    { 115, 101, 116, 82, 111, 108, 101, 68, 97, 116, 97, 32 };
    
    public static final byte[] STRING_NAME_32 = new byte[]
    { 115, 101, 116, 68, 97, 116, 97, 32 };
    
    public static final byte[] STRING_NAME_34 = new byte[]
    { 112, 97, 121, 69, 120, 116, 101, 110, 100, 32 };
    
    public static final byte[] STRING_NAME_35 = new byte[]
    { 111, 110, 83, 116, 111, 112, 32, 32 };
    
    public static final byte[] STRING_NAME_36 = new byte[]
    { 97, 110, 100, 114, 111, 105, 100, 73, 110, 105, 116, 32 };
    
    public static final byte[] STRING_NAME_37 = new byte[]
    { 32, 108, 111, 103, 105, 110, 76, 105, 115, 116, 101, 110, 101, 114,
            32, 61, 61, 32, 110, 117, 108, 108 };
    
    public static final byte[] STRING_NAME_38 = new byte[]
    { 73, 115, 32, 109, 117, 115, 105, 99, 32, 111, 112, 101, 110 };
    
    public static final byte[] STRING_NAME_39 = new byte[]
    { 118, 105, 101, 119, 32, 77, 111, 114, 101, 32, 71, 97, 109, 101,
            115 };
    
    public static final byte[] STRING_NAME_40 = new byte[]
    { 115, 101, 116, 32, 112, 97, 105, 100 };
    
    public static final byte[] STRING_NAME_41 = new byte[]
    { 99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46, 99,
            110, 46, 103, 97, 110, 103, 97, 46, 111, 102, 102, 108, 105,
            110, 101, 46, 98, 117, 105, 108, 100, 101, 114, 46, 66, 117,
            105, 108, 100, 101, 114 };
    
    public static final byte[] STRING_NAME_42 = new byte[]
    { 105, 110, 105, 116, 76, 105, 115, 116, 101, 110, 101, 114, 70, 97,
            99, 116, 111, 114, 121 };
    
    public static final byte[] STRING_NAME_43 = new byte[]
    { 103, 101, 116, 69, 120, 116, 101, 110, 100, 78, 97, 109, 101 };
    
    public static final byte[] STRING_NAME_44 = new byte[]
    { 112, 97, 121, 32, 115, 117, 99, 99, 101, 115, 115 };
    
    public static final byte[] STRING_NAME_45 = new byte[]
    { 112, 97, 121, 32, 99, 97, 110, 99, 101, 108 };
    
    public static final byte[] STRING_NAME_46 = new byte[]
    { 112, 97, 121, 32, 102, 97, 105, 108 };
    
    public static final byte[] STRING_NAME_47 = new byte[]
    { 111, 114, 103, 46, 99, 111, 99, 111, 115, 50, 100, 120, 46, 108,
            105, 98, 46, 67, 111, 99, 111, 115, 50, 100, 120, 76, 117,
            97, 74, 97, 118, 97, 66, 114, 105, 100, 103, 101 };
    
    public static final byte[] STRING_NAME_48 = new byte[]
    { 114, 101, 108, 101, 97, 115, 101, 76, 117, 97, 70, 117, 110, 99,
            116, 105, 111, 110 };
    
    public static final byte[] STRING_NAME_49 = new byte[]
    { 99, 97, 108, 108, 76, 117, 97, 70, 117, 110, 99, 116, 105, 111,
            110, 87, 105, 116, 104, 83, 116, 114, 105, 110, 103 };
}
