package com.melvavan.nconnect.bluetooth.vanch;

public enum VanchCommandCode {

    SAVELABELTOSDCARD((byte) 0x01), // 保存标签到 SD 卡
    GETVERSION((byte) 0x02), // 获取软件版本
    ADDLABLEID((byte) 0x03), // 存储标签 ID
    DELLABLEID((byte) 0x04), // 删除标签 ID
    GETLABLEID((byte) 0x05), // 获取已经存储的标签 ID
    SETREPORTFILTER((byte) 0x07), // 设置上报过滤
    GETREPORTFILTER((byte) 0x08), // 获取上报过滤
    READHANDSETPARAM((byte) 0x06), // 获取阅读器的参数配置的信息
    WRITE_READER_SETTINGS((byte) 0x09), // 写阅读器的参数配置
    SETREADERMODE((byte) 0x0B), // 设置阅读器模式
    WRITEFACTORYPARAM((byte) 0x0C), // 恢复阅读器的出厂设置
    READFACTORYPARAMETER((byte) 0x0D), // 读取出厂参数
    SETREADERTIME((byte) 0x11), // 设置阅读器的系统时间
    GETREADERTIME((byte) 0x12), // 获取阅读器内的系统时间
    GETRECORD((byte) 0x16), // 上传扫描历史记录
    DELETEALLRECORD((byte) 0x17), // 清除所有扫描历史记录
    SETBTBAUDRATE((byte) 0x8F), // 设置串口波特率
    GETBTBAUDRATE((byte) 0x90), // 获取(蓝牙、串口)波特率
    GETHANDSETID((byte) 0x8C), // 获取阅读器 ID
    SETHANDSETID((byte) 0x8B), // 设置阅读器 ID
    GETBLUETOOTHNAME((byte) 0x8E), // 获取蓝牙名
    SETBLUETOOTHNAME((byte) 0x8D), // 设置蓝牙名
    READWORDBLOCK((byte) 0xEC), // 读字块
    WRITEWORDBLOCK((byte) 0xEB), // 写字块
    SETLOCK((byte) 0xEA), // 上锁
    ERASEBLOCK((byte) 0xE9), // 擦除字块
    KILLTAG((byte) 0xE8), // 销毁标签
    WRITEEPC((byte) 0xE7), // 写EPC
    BLOCKLOCK((byte) 0xE6), // 块数上锁
    LISTTAG((byte) 0xEE), // 枚举当前区域的标签
    GETIDLIST((byte) 0xED), // 读取区域的标签 ID
    INVALIDCODE((byte) 0xFF);

    byte code;

    public byte getCode() {
        return code;
    }

    VanchCommandCode(byte code) {
        this.code = code;
    }

    public static VanchCommandCode resolve(byte code){
        for (VanchCommandCode value : VanchCommandCode.values()) {
            if(value.getCode()==code){
                return value;
            }
        }
        return INVALIDCODE;
    }
}
