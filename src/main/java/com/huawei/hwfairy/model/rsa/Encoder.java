/*
 * Generic object encoding contract that fails with the commons-codec EncoderException.
 */
package com.huawei.hwfairy.model.rsa;

import org.apache.commons.codec.EncoderException;

public interface Encoder {
  Object encode(Object paramObject) throws EncoderException;
}
