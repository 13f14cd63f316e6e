/*
 * Maps an audio message's duration to a bubble width: the duration picks a dp width from fixed
 * bands, and that width is converted to pixels for the screen's density.
 */
package com.selberix.utils;

import android.content.Context;
import android.util.TypedValue;

/*
*显示音频消息的长度
* */
public class AudioMessageLenght {
    //将项目中的dp值转换成px
    private static int convertToPx(Context cxt, int dpValue) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpValue, cxt
                        .getResources().getDisplayMetrics());
    }
    public static int showMessageLength(Context cxt,int audiotime){
        // The bands are ≤10 → 80dp, 11–20 → 120, 21–35 → 140, 36–50 → 160 and 51–60 → 180;
        // anything above 60 keeps 80. For example, 25 gives 140dp, which is 280px at density 2.0.
        int length=80;
        if(audiotime<=10){
            length=80;
        }else if(audiotime>10&&audiotime<=20){
            length=120;
        }else if(audiotime>20&& audiotime<=35){
            length=140;
        }else if(audiotime>35&& audiotime<=50){
            length=160;
        }else if(audiotime>50&& audiotime<=60){
            length=180;
        }
        return convertToPx(cxt,length);
    }
}
