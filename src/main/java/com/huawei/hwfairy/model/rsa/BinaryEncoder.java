/*
 * Byte-array encoding contract built on the generic object Encoder.
 */
package com.huawei.hwfairy.model.rsa;

import org.apache.commons.codec.EncoderException;

public interface BinaryEncoder extends Encoder {
  byte[] encode(byte[] bytes) throws EncoderException;
}
