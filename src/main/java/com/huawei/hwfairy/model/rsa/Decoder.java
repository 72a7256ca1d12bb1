package com.huawei.hwfairy.model.rsa;

/**
 * Generic decoding contract. Failure is signalled by DecoderException.
 */
public interface Decoder {
  Object decode(Object paramObject) throws DecoderException;
}
