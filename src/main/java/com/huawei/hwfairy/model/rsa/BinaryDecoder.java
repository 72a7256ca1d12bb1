/*
 * Byte-array decoding contract built on the generic object Decoder.
 */
package com.huawei.hwfairy.model.rsa;

import org.apache.commons.codec.DecoderException;

public interface BinaryDecoder extends Decoder {
  byte[] decode(byte[] bytes) throws DecoderException;
}
