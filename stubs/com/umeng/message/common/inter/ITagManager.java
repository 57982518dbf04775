package com.umeng.message.common.inter;

/**
 * Stand-in for Umeng push's tag result (see PushAgent).
 */
public interface ITagManager {

    class Result {
        public String status;
        public String msg;

        public Result(String status, String msg) {
            this.status = status;
            this.msg = msg;
        }
    }
}
