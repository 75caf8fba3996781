/*
 * Request body for the violation check: data carries the image uri and params the list of scenes
 * to check, each set only through its nested bean's constructor.
 */
package com.net.model.chick.update;

import java.util.List;

/**
 * 检测头像是否违规
 */
public class CheckViolationBean {

    /**
     * data : {"uri":"*"}
     * params : {"scenes":["porn","terrorism"]}
     */

    public DataBean data;
    public ParamsBean params;

    public static class DataBean {
        /**
         * uri : *
         */

        public String uri;

        public DataBean(String uri) {
            this.uri = uri;
        }
    }

    public static class ParamsBean {
        public List<String> scenes;

        public ParamsBean(List<String> scenes) {
            this.scenes = scenes;
        }
    }
}
