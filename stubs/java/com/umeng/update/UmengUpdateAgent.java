// Stand-in for Umeng's update agent, which no registry here serves; it checks for nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void update(Context context) {
    }
}
