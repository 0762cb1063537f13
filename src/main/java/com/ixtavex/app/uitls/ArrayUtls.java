/*
 * Finds, by recursive halving, the index in an ascending float array whose value lies nearest a
 * target.
 */
package com.ixtavex.app.uitls;

public class ArrayUtls {

    //二分查找找出比较接近的值的索引
    public static int find(float sortArr[], Integer startIndex, Integer endIndex, float pos){
        if(startIndex.equals(endIndex)){//开始和结尾相等，找到了距离最小值
            return endIndex;
        }else if(Math.abs(startIndex-endIndex) == 1){//开始和结束之间的距离为1.只剩两个数了
            float smallDistance = sortArr[startIndex];//较小值
            float bigDistance = sortArr[endIndex];//较大值
            //计算差值,判断pos中间值,选中靠近该数的那个索引
            float subSmallPos = Math.abs(smallDistance - pos);//较小值和中间值的绝对值
            float subBigPos = Math.abs(bigDistance - pos);//较大值和中间值的绝对值
            // A tie between the last two values goes to endIndex.
            return (subSmallPos < subBigPos) ? startIndex : endIndex;
        }else{//距离值还有多个值,继续折半，然后递归
            //(开始索引+结束索引)/2  折半
            int averageIndex = (startIndex + endIndex)/2;
            float subLeftValue = sortArr[averageIndex-1];//折半左边的值
            float subRightValue =  sortArr[averageIndex+1];//折半右边的值
            //求取折半左边的值和中间值的绝对值
            float subLeftPos = Math.abs(subLeftValue - pos);
            //求取折半右边的值和中间值的绝对值
            float subRightPos = Math.abs(subRightValue - pos);
            if(subLeftPos < subRightPos){//左小于右，则表示在左边，继续二分左边
                return find(sortArr, startIndex, averageIndex, pos);
            }else
            if(subRightPos < subLeftPos){//右小于左，则表示在右边，继续二分右边
                return find(sortArr, averageIndex, endIndex, pos);
            }else{
                return averageIndex;
            }
        }
    }

}
