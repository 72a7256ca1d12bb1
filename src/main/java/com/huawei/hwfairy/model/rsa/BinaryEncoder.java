package com.huawei.hwfairy.model.rsa;

/**
 * Byte-array form of Encoder. Failure is signalled by EncoderException.
 */
public interface BinaryEncoder extends Encoder {
  byte[] encode(byte[] bytes) throws EncoderException;
}
