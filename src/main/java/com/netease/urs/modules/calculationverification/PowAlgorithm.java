/*
 * Lists the proof-of-work puzzle kinds: serial hashcash, recursive hashcash and a VDF function.
 */
package com.netease.urs.modules.calculationverification;

enum PowAlgorithm {
    /**
     * 串行hashcash
     */
    SEQ_HASHCASH,

    /**
     * 递归hashcash
     */
    RECUR_HASHCASH,

    /**
     * VDF函数
     */
    VDF_FUNCTION
}
