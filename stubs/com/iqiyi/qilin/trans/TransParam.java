package com.iqiyi.qilin.trans;

/** Stand-in for iQiyi QiLin's settings. */
public class TransParam {
    public enum LogLevel {
        LOG_DEBUG
    }
}
