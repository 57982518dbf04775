/*
 * Parses bytes as a Common.Respone envelope and unpacks its data field into the requested protobuf
 * message class, returning null when that fails.
 */
package sdk.AppContext.core.http;

import api.Common;

import com.google.protobuf.Message;

public class AppContext {
    public static <T extends Message> T parse(Class<T> clazz, byte[] bytes) {
        // Null or empty input returns null without parsing, and a parse or unpack exception also
        // yields null.
        if (bytes != null && bytes.length > 0) {
            try {
                Common.Respone respone = Common.Respone.parseFrom(bytes);
                return respone.getData().unpack(clazz);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
