/*
 * Declares two string hashing operations, MD5 and SHA-256, each returning a String.
 */
package com.galrolio.sdk.overseas.iapi;

public interface IHash {
    String md5(String s);

    String sha256(String s);
}
