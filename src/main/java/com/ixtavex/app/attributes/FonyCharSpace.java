package com.ixtavex.app.attributes;

public class FonyCharSpace {
    //行间距
    public int mode =0;
    /**
     * mode takes 0–6 from the list below, and 6 is the custom setting.
     */
    public float charSpace=1.0f;
    /*
          0：单倍行距
          1：1.5倍
          2：2.0倍
          3：2.5倍
          4：3.0倍
          5：3.5倍
          6：自定义



         */
}
