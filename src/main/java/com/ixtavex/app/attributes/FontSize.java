package com.ixtavex.app.attributes;

public class FontSize {
    public int fontMode=10;
    public float fontSize=3.70f;
    /**
     * Indexed by fontMode. The default fontMode of 10 picks 3.70, which matches the default
     * fontSize.
     */
    public float[] fontSizes={
            14.82f,
            12.7f,
            9.17f,
            8.47f,
            7.76f,
            6.35f,
            5.64f,
            5.29f,
            4.94f,
            4.23f,
            3.70f,
            3.18f,
            2.56f,
            2.29f,
            1.94f,
            1.76f,
    };
    /**
     * There are 17 names against 16 sizes. The last index, 16, is the custom entry and has no
     * preset value in fontSizes.
     */
    public String[] fontModeName={
            "初号",
            "小初",
            "一号",
            "小一",
            "二号",
            "小二",
            "三号",
            "小三",
            "四号",
            "小四",
            "五号",
            "小五",
            "六号",
            "小六",
            "七号",
            "八号",
            "自定义",
    };

/*
14.82  	等于 	0.22 	初号
    12.70 	等于 	0.81 	小初
	    9.17 	等于 	0.83 	一号
	    8.47 	等于 	1.12 	小一
	    7.76 	等于 	1.23 	二号
	    6.35 	等于 	1.94 	小二
	    5.64 	等于 	1.59 	三号
	    5.29 	等于 	1.5 	小三
	    4.94 	等于 	1.35 	四号
	    4.23 	等于 	0.93 	小四
	    3.70 	等于 	1.22 	五号
	    3.18 	等于 	0.87 	小五
	    2.56 	等于 	0.85 	六号
	    2.29 	等于 	0.82 	小六
	    1.94 	等于 	0.49 	七号
	    1.76 	等于 	0.31 	八号*/


}
