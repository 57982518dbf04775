package tv.data.base;

import com.alibaba.fastjson.JSON;

/**
 * JSON text to objects and back, through fastjson, the app's JSON parser.
 */
public class JsonCodec {
    public <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public String toJson(Object value) {
        return JSON.toJSONString(value);
    }
}
