package com.huawei.hwfairy.model.rsa;

/**
 * Generic encoding contract. Failure is signalled by EncoderException.
 */
public interface Encoder {
  Object encode(Object paramObject) throws EncoderException;
}
