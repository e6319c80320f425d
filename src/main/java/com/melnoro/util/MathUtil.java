package com.melnoro.util;

public class MathUtil {
    public static float vectorLength(float x, float y) {
        // 计算向量长度，引用 Math 的 pow 函数，计算 x、y 的平方
        double value = Math.pow(Math.abs(x), 2) + Math.pow(Math.abs(y), 2);
        // 返回它的开方，结果就是向量长度
        return (float) Math.sqrt(value);
    }
}
