package com.net.model.chick.tab;

import java.util.List;

public class VideoItemBean {


    /**
     * contentId : 16
     * contentType : 1
     * price : 0
     * title : 喀什之音
     * tags : ["制作"]
     * id : 4
     * viewCount : 126
     */

    public int contentId;
    public int contentType;
    public int price;
    public String title;
    public int id;
    public String image;
    /**
     * viewCount is a String even though the sample value 126 is numeric.
     */
    public String viewCount;
    public List<String> tags;

}
