/*
 * Generic object decoding contract that fails with the commons-codec DecoderException.
 */
package com.huawei.hwfairy.model.rsa;

import org.apache.commons.codec.DecoderException;

public interface Decoder {
  Object decode(Object paramObject) throws DecoderException;
}
