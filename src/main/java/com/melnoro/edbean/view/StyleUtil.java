package com.melnoro.edbean.view;

public class StyleUtil {
}
